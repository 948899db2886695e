package com.obvenor.news.config;

import android.content.Intent;

public class Config {

    public static Boolean DEMO_MODE = true ;
    public static String SITE_URL = "site.com" ; // change the url variable with your website url (can be from the official site too)
    public static Boolean SELF_HOSTED = false ;
    public static int HOMEPAGE_STYLE = 1 ;
    public static Boolean SHOW_ADS  = true ;


   /*
   there is two activity available that you can show as demo
    DEMO_HOME_PAGE_ACTIVITY : CONTROLLERACTIVITY, TEXTOVERIMAGE, STAGGEREDACTIVITY, FLIPACTIVITY
    ARTICLE_PAGE_ACTIVITY: TESTARTICLEACTIVITY, BROWSERACTIVITY
     */

    public static String DEMO_HOME_PAGE_ACTIVITY = "com.obvenor.news.CONTROLLERACTIVITY" ;
    public static String HOME_PAGE_TEXT_OVER_IMAGE = "com.obvenor.news.TEXTOVERIMAGE" ;
    public static String STAGGERED_ACTIVITY = "com.obvenor.news.STAGGEREDACTIVITY" ;
    public static String FLIP_ACTIVITY = "com.obvenor.news.FLIPACTIVITY" ;
    public static String HOME2_ACTIVITY = "com.obvenor.news.HOME2ACTIVITY" ;
    public static String NAVIGATION_DRAWER = "com.obvenor.news.NAVIGATIONDRAWERACTIVITY" ;
    public static String ARTICLE_ON_BROWSER_ACTIVITY = "com.obvenor.news.BROWSERACTIVITY" ;
    public static String ARTICLE_PAGE_ACTIVITY = "com.obvenor.news.TESTARTICLEACTIVITY" ;

    // DO NOT EDIT THIS VARIABLE. IT IS A JUST TO ACTIVATE A HOMEPAGE.
    public static Intent HOMEPAGE_LAYOUT = new Intent(NAVIGATION_DRAWER);

    public static Intent ARTICLE_PAGE = new Intent(ARTICLE_PAGE_ACTIVITY) ;

    public static String FONT_NORMAL = "fonts/Roboto-Regular.ttf" ;
    public static String FONT_BOLD = "fonts/Roboto-Bold.ttf" ;

    // THESE LINES ARE JUST TO GET THE URL
    // 1. FROM A WEBSITE WITH THE WORDPRESS JSON PLUGIN, 2. FROM WORDPRESS.COM
    public static String URL_FROM_PLUGIN = "http://"+ SITE_URL+ "/wp-json" ;
    public static String URL_FROM_WORDPRESS = "http://public-api.wordpress.com/rest/v1/sites/"+ SITE_URL;

    // THIS IS THE FINAL URL IT DOES NOT NEED ANY EDITING
    public static String URL = URL_FROM_WORDPRESS ;
}
