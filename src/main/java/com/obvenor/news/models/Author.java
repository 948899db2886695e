/*
 * Serializable holder for one author's ID, name, email and URL strings, set and read through
 * one-line accessors; Post keeps one in its author field.
 */
package com.obvenor.news.models;

import java.io.Serializable;

public class Author implements Serializable {

    /**
     * Package-private fields start null, as no constructor sets them; classes in this package can
     * reach them directly.
     */
    String ID ;
    String name ;
    String URL ;
    String email ;
    String avatar_URL ;
    String profile_URL ;

    public void setID (String id) { this.ID = id ;}
    public void setemail (String data) { this.email = data ;}
    public void setname (String data) { this.name = data ;}
    public void setURL (String data) { this.URL = data ;}
    public void setavatarURL (String data) { this.avatar_URL = data ;}
    public void setprofileURL (String data) { this.profile_URL = data ;}

    public String getID (){ return ID ; }
    public String getemail (){ return email ; }
    public String getname (){ return name ; }
    public String getURL (){ return URL ; }
    public String getavatar_URL (){ return avatar_URL ; }
    public String getprofile_URL (){ return profile_URL ; }
}
