/*
 * Holds an innings' highlight commentary split into four kinds of entry: wickets, fours, sixes and
 * others, each with header, commtxt and ballno strings. Each kind has a single scratch field,
 * which its create method replaces, and a list that is only ever assigned whole through its
 * setter. Nothing in this class moves a scratch entry into a list, so a caller that builds entries
 * this way must add each one itself before calling create again.
 */
package fast.livecricketscore.livecrickettvmatch.smile.objects;

import java.util.ArrayList;

public class HighlightData {
    /**
     * Scratch entry made by createWicket; fours, sixes and others follow the same pattern below.
     */
    public Wickets wickets;
    /**
     * Null until setWicketsArrayList is called; the getter returns the stored list itself, so
     * changes made through it affect this object.
     */
    public ArrayList<Wickets> wicketsArrayList;

    public Fours fours;
    public ArrayList<Fours> foursArrayList;

    public Sixes sixes;
    public ArrayList<Sixes> sixesArrayList;

    public Others others;
    public ArrayList<Others> othersArrayList;

    /**
     * Stored as given text, with no check or parsing here.
     */
    public String Innings;

    public ArrayList<Wickets> getWicketsArrayList() {
        return wicketsArrayList;
    }

    public void setWicketsArrayList(ArrayList<Wickets> wicketsArrayList) {
        this.wicketsArrayList = wicketsArrayList;
    }

    public ArrayList<Fours> getFoursArrayList() {
        return foursArrayList;
    }

    public void setFoursArrayList(ArrayList<Fours> foursArrayList) {
        this.foursArrayList = foursArrayList;
    }

    public ArrayList<Sixes> getSixesArrayList() {
        return sixesArrayList;
    }

    public void setSixesArrayList(ArrayList<Sixes> sixesArrayList) {
        this.sixesArrayList = sixesArrayList;
    }

    public ArrayList<Others> getOthersArrayList() {
        return othersArrayList;
    }

    public void setOthersArrayList(ArrayList<Others> othersArrayList) {
        this.othersArrayList = othersArrayList;
    }

    /**
     * The four entry classes have identical fields and accessors but are distinct types, so a
     * Wickets cannot go into foursArrayList. They are non-static inner classes, so outside code
     * needs an existing HighlightData to create one, as the create methods do.
     */
    public class Wickets{
        public String header,commtxt,ballno;

        public String getBallno() {
            return ballno;
        }

        public void setBallno(String ballno) {
            this.ballno = ballno;
        }

        public String getCommtxt() {
            return commtxt;
        }

        public void setCommtxt(String commtxt) {
            this.commtxt = commtxt;
        }

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }
    }

    public class Fours{
        public String header,commtxt,ballno;

        public String getBallno() {
            return ballno;
        }

        public void setBallno(String ballno) {
            this.ballno = ballno;
        }

        public String getCommtxt() {
            return commtxt;
        }

        public void setCommtxt(String commtxt) {
            this.commtxt = commtxt;
        }

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }
    }

    public class Sixes{
        public String header,commtxt,ballno;

        public String getBallno() {
            return ballno;
        }

        public void setBallno(String ballno) {
            this.ballno = ballno;
        }

        public String getCommtxt() {
            return commtxt;
        }

        public void setCommtxt(String commtxt) {
            this.commtxt = commtxt;
        }

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }
    }

    public class Others{
        public String header,commtxt,ballno;

        public String getBallno() {
            return ballno;
        }

        public void setBallno(String ballno) {
            this.ballno = ballno;
        }

        public String getCommtxt() {
            return commtxt;
        }

        public void setCommtxt(String commtxt) {
            this.commtxt = commtxt;
        }

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }
    }

    /**
     * Each call drops this object's reference to the previous scratch Wickets; that entry survives
     * only if a caller kept it or put it in a list.
     */
    public void  createWicket(){
        wickets=new Wickets();
    }

    public void  createFours(){
        fours=new Fours();
    }

    public void  createSixes(){
        sixes=new Sixes();
    }

    public void  createOthers(){
        others=new Others();
    }

    public String getInnings() {
        return Innings;
    }

    public void setInnings(String innings) {
        Innings = innings;
    }
}
