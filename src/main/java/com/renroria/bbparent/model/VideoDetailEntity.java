/*
 * Plain field holder for one video's detail answer. Every field except the numeric mv_date stays a
 * string.
 */
package com.renroria.bbparent.model;

/**
 * A video's details as the videoinfo API gives them; mv_date is a time in milliseconds.
 */
public class VideoDetailEntity {
    public String mv_title;
    public String mv_visitCount;
    public String mv_size;
    public String mv_tags;
    public String mv_desc;
    public String mv_classify;
    public String avatar;
    public String realname;
    public String subject;
    public long mv_date;
}
