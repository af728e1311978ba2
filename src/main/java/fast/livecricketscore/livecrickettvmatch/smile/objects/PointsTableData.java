/*
 * Holds a series' points table as a tree: the series id and name, a list of groups, and in each
 * group its name, no_of_qual and a list of team_details rows, with standings kept as strings.
 * Building follows a scratch pattern at two levels: createGroupsObject and createTeamObject each
 * replace a single working object that the caller fills through setters, while the lists are only
 * ever assigned whole. Both inner classes are non-static, so every group and team row is tied to
 * an enclosing PointsTableData instance.
 */
package fast.livecricketscore.livecrickettvmatch.smile.objects;

import java.util.ArrayList;

public class PointsTableData {
   public String series_id, series_name;
   /**
    * Scratch group that createGroupsObject replaces; it is not part of the groups list unless a
    * caller adds it.
    */
   public groups groupsObject;
   /**
    * The field and its element type share the name groups; Java keeps type names and variable
    * names apart, so the type here still means the inner class. This field is package-private,
    * unlike the others, so code outside the package reaches it only through getGroups and
    * setGroups.
    */
   ArrayList<groups> groups;

    public String getSeries_id() {
        return series_id;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public String getSeries_name() {
        return series_name;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }

    /**
     * Returns null until setGroups runs, and after that the stored list itself, so edits made
     * through it change this table.
     */
    public java.util.ArrayList<groups> getGroups() {
        return groups;
    }

    public void setGroups(java.util.ArrayList<groups> groups) {
        this.groups = groups;
    }

    public PointsTableData.groups getGroupsObject() {
        return groupsObject;
    }

    public void setGroupsObject(PointsTableData.groups groupsObject) {
        this.groupsObject = groupsObject;
    }



    /**
     * Replaces groupsObject with a new empty group, which drops the reference to the previous
     * one.
     */
    public void  createGroupsObject(){
        groupsObject=new groups();
    }

    /**
     * Non-static inner class, so an instance needs an enclosing PointsTableData.
     * createGroupsObject creates one that way.
     */
    public class groups{
        public  team_details teamObject;
        /**
         * Both are stored as given text, with no parsing or check here.
         */
        public String group_name,no_of_qual;
        /**
         * Named the same way as groups above: the field is called team_details and holds
         * team_details rows. It stays null until setTeam_details runs.
         */
        ArrayList<team_details> team_details;

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getNo_of_qual() {
            return no_of_qual;
        }

        public void setNo_of_qual(String no_of_qual) {
            this.no_of_qual = no_of_qual;
        }

        public PointsTableData.team_details getTeamObject() {
            return teamObject;
        }

        public void setTeamObject(PointsTableData.team_details teamObject) {
            this.teamObject = teamObject;
        }

        public java.util.ArrayList<team_details> getTeam_details() {
            return team_details;
        }

        public void setTeam_details(java.util.ArrayList<team_details> team_details) {
            this.team_details = team_details;
        }


        /**
         * Replaces teamObject with a fresh empty team; setTeamObject stores a given team instead.
         */
        public void  createTeamObject(){
            // team_details is an inner class of PointsTableData, not of groups, so the new row
            // takes this group's enclosing PointsTableData as its own enclosing instance.
            teamObject=new team_details();
        }

    }

    /**
     * Declared on PointsTableData rather than inside groups, so groups refers to it as
     * PointsTableData.team_details in its accessor signatures.
     */
    public class team_details{
        /**
         * Every standings figure, including net_runrate and quotient, is a String, so sorting rows
         * needs parsing: as text, "10" points sorts before "9". The for_ and against_ fields come
         * in matching triples of runs, overs and wkts.
         */
        public String team_name,team_short_name,team_id,matches_played,matches_won,matches_lost,matches_tied,
                matches_nr,matches_drawn,net_runrate,total_points,
                quotient,for_runs,for_overs,for_wkts_lost,against_runs,against_overs,against_wkts_taken;

        public String getTeam_name() {
            return team_name;
        }

        public void setTeam_name(String team_name) {
            this.team_name = team_name;
        }

        public String getTeam_short_name() {
            return team_short_name;
        }

        public void setTeam_short_name(String team_short_name) {
            this.team_short_name = team_short_name;
        }

        public String getTeam_id() {
            return team_id;
        }

        public void setTeam_id(String team_id) {
            this.team_id = team_id;
        }

        public String getMatches_played() {
            return matches_played;
        }

        public void setMatches_played(String matches_played) {
            this.matches_played = matches_played;
        }

        public String getMatches_won() {
            return matches_won;
        }

        public void setMatches_won(String matches_won) {
            this.matches_won = matches_won;
        }

        public String getMatches_lost() {
            return matches_lost;
        }

        public void setMatches_lost(String matches_lost) {
            this.matches_lost = matches_lost;
        }

        public String getMatches_tied() {
            return matches_tied;
        }

        public void setMatches_tied(String matches_tied) {
            this.matches_tied = matches_tied;
        }

        public String getMatches_nr() {
            return matches_nr;
        }

        public void setMatches_nr(String matches_nr) {
            this.matches_nr = matches_nr;
        }

        public String getMatches_drawn() {
            return matches_drawn;
        }

        public void setMatches_drawn(String matches_drawn) {
            this.matches_drawn = matches_drawn;
        }

        public String getNet_runrate() {
            return net_runrate;
        }

        public void setNet_runrate(String net_runrate) {
            this.net_runrate = net_runrate;
        }

        public String getTotal_points() {
            return total_points;
        }

        public void setTotal_points(String total_points) {
            this.total_points = total_points;
        }

        public String getQuotient() {
            return quotient;
        }

        public void setQuotient(String quotient) {
            this.quotient = quotient;
        }

        public String getFor_runs() {
            return for_runs;
        }

        public void setFor_runs(String for_runs) {
            this.for_runs = for_runs;
        }

        public String getFor_overs() {
            return for_overs;
        }

        public void setFor_overs(String for_overs) {
            this.for_overs = for_overs;
        }

        public String getFor_wkts_lost() {
            return for_wkts_lost;
        }

        public void setFor_wkts_lost(String for_wkts_lost) {
            this.for_wkts_lost = for_wkts_lost;
        }

        public String getAgainst_runs() {
            return against_runs;
        }

        public void setAgainst_runs(String against_runs) {
            this.against_runs = against_runs;
        }

        public String getAgainst_overs() {
            return against_overs;
        }

        public void setAgainst_overs(String against_overs) {
            this.against_overs = against_overs;
        }

        public String getAgainst_wkts_taken() {
            return against_wkts_taken;
        }

        public void setAgainst_wkts_taken(String against_wkts_taken) {
            this.against_wkts_taken = against_wkts_taken;
        }
    }



}
