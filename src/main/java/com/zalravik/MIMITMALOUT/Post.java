/*
 * Plain data holder for one notice, with every field kept as the text received from the server's
 * JSON. DatabaseHelper.DataHandler.addPost reads the getters to fill one table row. The index goes
 * into the integer primary key column, where SQLite stores it as an integer.
 */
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
    /**
     * Arguments follow the order id, title, content, link, date, matching both download callbacks.
     */
    public Post(String index, String title, String content, String link , String date){
        this.Index = index;
        this.title = title;
        this.content = content;
        this.link = link;
        this.date = date;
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
    public void setTitle(String title){
        this.title = title;
    }
    // getting content
    public String getContent(){
        return this.content;
    }

    // setting content
    public void setContent(String content){
        this.content = content;
    }
    // getting link
    public String getLink(){
        return this.link;
    }

    // setting link
    public void setLink(String link){
        this.link = link;
    }
    // getting date
    public String getDate(){
        return this.date;
    }

    // setting date
    public void setDate(String date){
        this.date = date;
    }
}
