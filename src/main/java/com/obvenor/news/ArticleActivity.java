/*
 * Shows one post as a list that alternates image rows and text rows. onCreate takes the Post from
 * the "post" extra, and splitText cuts its HTML content at every img tag into text sections.
 * ArticleListAdapter gives each section two rows: even positions load the attachment with the same
 * index, and odd positions render the section's text. Tapped links inside the text are caught by
 * CustomLinkMovementMethod and opened through the browser intent action. The share provider in the
 * options menu sends the post excerpt.
 */
package com.obvenor.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import com.obvenor.news.config.Config;
import com.obvenor.news.models.Post;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class ArticleActivity extends Activity {

	Post post;
	/**
	 * Working copy of the post HTML. splitText consumes it, so after onCreate it holds only the
	 * text after the last img tag.
	 */
	String content;
	ListView allArticleSections;
	/**
	 * Text pieces between img tags, in document order. The adapter reads them by position / 2.
	 */
	ArrayList<String> sections;
	TextView tvdescription;
	ShareActionProvider mShareActionProvider;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.all_article_sections);

		AdView adView = (AdView)this.findViewById(R.id.adView);
		if(Config.SHOW_ADS){
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		
		// The Post is dereferenced with no null check, so the launching intent must carry one
		// under "post".
		post = (Post)getIntent().getSerializableExtra("post");
		content = post.getContent();

		// Must run before the adapter is attached, because getCount reads sections.
		splitText();
		
		allArticleSections = (ListView)findViewById(R.id.lvAllArticleSections);
		allArticleSections.setAdapter(new ArticleListAdapter(this));
				
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu_article, menu);
	    
	    MenuItem actionItem = menu.findItem(R.id.mnShare);
	    mShareActionProvider = (ShareActionProvider) actionItem.getActionProvider();
	    // The provider starts with the doShare intent as soon as the menu exists.
	    mShareActionProvider.setShareIntent(doShare());
	    return true;
	}
	
	private void setShareIntent(Intent shareIntent) {
	    // The provider is only assigned in onCreateOptionsMenu, so calls made before that are
	    // ignored.
	    if (mShareActionProvider != null) {
	        mShareActionProvider.setShareIntent(shareIntent);
	    }
	}


		public Intent doShare() {
	    Intent shareIntent = new Intent(Intent.ACTION_SEND);
	    shareIntent.setType("*/*");
	    shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(post.getExcerpt())+"\n\n Check out DroidPress From http://shop.example/item/news-app");
	    return shareIntent;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

	    switch (item.getItemId()) {
	   
	    // Choosing share replaces the provider's intent with a plain-text excerpt. The method
	    // returns true for every item, including ones it does not handle.
	    case R.id.mnShare: {Intent shareIntent = new Intent(Intent.ACTION_SEND);
	    shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(post.getExcerpt()));
	    shareIntent.setType("text/plain");
	    setShareIntent(shareIntent);
	}
	}

	return true;
	}
	
	/**
	 * Example: "A<img src=x>B<img y>C" yields [A, B, C]. Content with no img tag yields one
	 * section holding all of it, and empty content yields one empty section.
	 */
	public void splitText(){
		sections = new ArrayList<String>();
		String section="";
		while(content.contains("<img")){
			section = content.substring(0, content.indexOf("<img"));
			// Skipping 2 characters only moves past the tag's opening, so the next indexOf(">")
			// finds that tag's closing bracket. The whole tag is then dropped.
			content=content.substring(content.indexOf("<img")+2);
			content=content.substring(content.indexOf(">")+1);
			Log.d("section", section);
			sections.add(section);
		}
		sections.add(content);		
	}
	
	private class ArticleListAdapter extends BaseAdapter{

		Context context;
		Typeface font,font_bold;
		public ArticleListAdapter(Context c){
			context = c;
			font = Typeface.createFromAsset(context.getAssets(), Config.FONT_NORMAL);
			font_bold = Typeface.createFromAsset(context.getAssets(), Config.FONT_BOLD);
		}
		@Override
		public int getCount() {			
			// Two rows per section. With 3 sections there are 6 rows: 0 is image 0, 1 is title
			// plus text 0, 2 is image 1, 3 is text 1, 4 is image 2 and 5 is text 2.
			return sections.size()*2;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			
			if(position%2==1){
				// Position 1 is the first text row, so the title appears exactly once, below the
				// first image row.
				if(position==1){
					LayoutInflater inflater = (LayoutInflater)context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
					v = inflater.inflate(R.layout.single_article, null,false);
					TextView tvArticle = (TextView)v.findViewById(R.id.tvarticle);
					TextView tvTitle = (TextView)v.findViewById(R.id.tvtitle);
					
					tvTitle.setTypeface(font_bold);
					tvTitle.setText(Html.fromHtml(post.getTitle()));
					
					
					tvArticle.setTypeface(font);
					tvArticle.setText(Html.fromHtml(sections.get(position/2)));
					// Links in the text go through the custom movement method instead of the
					// default link handling.
					tvArticle.setMovementMethod(new CustomLinkMovementMethod().getInstance(context));
				}else{
					LayoutInflater inflater = (LayoutInflater)context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
					v = inflater.inflate(R.layout.single_text, null,false);
					TextView tvArticle = (TextView)v.findViewById(R.id.tvarticle);
					tvArticle.setTypeface(font);
					tvArticle.setText(Html.fromHtml(sections.get(position/2)));
					tvArticle.setMovementMethod(new CustomLinkMovementMethod().getInstance(context));
				}	
			}else{
				LayoutInflater inflater = (LayoutInflater)context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.single_image, null,false);
				// With fewer attachments than sections, the extra image rows stay as an empty
				// single_image layout.
				if(post.getAttachements().size() > position/2){					
					ImageView image = (ImageView)v.findViewById(R.id.ivImage);
					String url = post.getAttachements().get(position/2).getURL();
					Log.d("post_imae", url);
					ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton instance
					imageLoader.init(ImageLoaderConfiguration.createDefault(context));
					imageLoader.displayImage(url, image);
				}
			}
			return v;
		}
	}
	public class CustomLinkMovementMethod extends LinkMovementMethod {
	     private Context movementContext;
	        
	     @Override
	     public boolean onTouchEvent(TextView widget, Spannable buffer,
	             MotionEvent event) {
	         boolean result=false;
	         int action = event.getAction();
	         
	         if (action == MotionEvent.ACTION_UP) {
	             int x = (int) event.getX();
	             int y = (int) event.getY();

	             // Converts view coordinates into text-layout coordinates: remove padding, then
	             // add scroll, before asking the Layout for a line and an offset.
	             x -= widget.getTotalPaddingLeft();
	             y -= widget.getTotalPaddingTop();

	             x += widget.getScrollX();
	             y += widget.getScrollY();

	             Layout layout = widget.getLayout();
	             int line = layout.getLineForVertical(y);
	             int off = layout.getOffsetForHorizontal(line, x);

	             // Finds link spans covering the touched character. Only the first one is used.
	             URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);
	             if (link.length != 0) {

	                 result=true;

	                 String url = link[0].getURL();
	     			// Opens the in-app browser through this action. BrowserActivity reads the
	     			// "url" extra.
	     			Intent i = new Intent("com.obvenor.news.BROWSERACTIVITY");
        			i.putExtra("url", url);
        			startActivity(i);
	             }

	         }
	         // Touches that hit no link, and all non-UP events, keep LinkMovementMethod's default
	         // behaviour.
	         if(!result)
	             return super.onTouchEvent(widget, buffer, event);
	         else
	             return true;
	     }

	     /**
	      * Stores the context and returns this same instance, not a shared one.
	      */
	     public MovementMethod getInstance(Context c) {
	         movementContext = c;
	         return this;
	     }
	}
}
