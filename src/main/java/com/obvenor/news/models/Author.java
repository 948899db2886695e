package com.obvenor.news.models;

import java.io.Serializable;

/**
 * Every field, ID included, is a String, and setters store values unchecked.
 */
public class Author implements Serializable {

    String ID ;
    String name ;
    String URL ;
    String email ;
    String avatar_URL ;
    String profile_URL ;

    public void setID (String id) { this.ID = id ;}
    public void setemail (String deta) { this.email = deta ;}
    public void setname (String deta) { this.name = deta ;}
    public void setURL (String deta) { this.URL = deta ;}
    /**
     * Pairs with getavatar_URL; the next setter pairs with getprofile_URL.
     */
    public void setavatarURL (String deta) { this.avatar_URL = deta ;}
    public void setprofileURL (String deta) { this.profile_URL = deta ;}

    public String getID (){ return ID ; }
    public String getemail (){ return email ; }
    public String getname (){ return name ; }
    public String getURL (){ return URL ; }
    public String getavatar_URL (){ return avatar_URL ; }
    public String getprofile_URL (){ return profile_URL ; }
}
