package com.zalravik.MIMITMALOUT;

public class Post {
    // fields
    String Index;
    String title;
    String content;
    String link;
    String date;
    // Empty constructor
    public Post(){

    }
    public Post(String index, String tite, String contnt, String lnk , String dte){
        this.Index = index;
        this.title = tite;
        this.content = contnt;
        this.link = lnk;
        this.date = dte;
    }
    // getting ID
    public String getIndex(){
        return this.Index;
    }

    // setting id
    public void setIndex(String index){
        this.Index = index;
    }

    // getting title
    public String getTitle(){
        return this.title;
    }

    // setting title
    public void setTitle(String titl){
        this.title = titl;
    }
    // getting content
    public String getContent(){
        return this.content;
    }

    // setting content
    public void setContent(String contn){
        this.content = contn;
    }
    // getting link
    public String getLink(){
        return this.link;
    }

    // setting link
    public void setLink(String lin){
        this.link = lin;
    }
    // getting date
    public String getDate(){
        return this.date;
    }

    // setting date
    public void setDate(String dat){
        this.date = dat;
    }
}
