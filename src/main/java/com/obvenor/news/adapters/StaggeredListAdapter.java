/*
 * Binds posts to rows of a staggered list, each with an optional image, a bold title and a
 * shortened excerpt. A row is inflated only when no recycled view is passed in. Its child views
 * are cached in a ViewHolder set as the view's tag. Each call then resets all three children from
 * the post at the given position, so reused rows carry no stale text or image visibility.
 */
package com.obvenor.news.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvenor.news.R;
import com.obvenor.news.config.Config;
import com.obvenor.news.models.Post;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class StaggeredListAdapter extends BaseAdapter {

	Context context;
	ArrayList<Post> posts;
	Typeface font, font_bold;
	
	public StaggeredListAdapter(Context c, ArrayList<Post> posts) {
		
		this.context = c;
		this.posts = posts;
		
		//assign font
		font = Typeface.createFromAsset(context.getAssets(), Config.FONT_NORMAL);
		font_bold = Typeface.createFromAsset(context.getAssets(), Config.FONT_BOLD);
		
	}

	@Override
	public int getCount() {
		return posts.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View v = null;
		
		if(convertView==null) {
			v = inflater.inflate(R.layout.single_image_text, null, false);
			ViewHolder vh = new ViewHolder();
			vh.tvtitle = (TextView) v.findViewById(R.id.tvtitle);
			vh.tvdescription = (TextView) v.findViewById(R.id.tvdescription);
			vh.image = (ImageView) v.findViewById(R.id.image);
			
			v.setTag(vh);
		}
		else {
			v = convertView;
		}
		
		// Rows inflated by this adapter always have a ViewHolder tag, so this cast works for new
		// and recycled rows alike.
		ViewHolder vh = (ViewHolder)v.getTag();

		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
					
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheOnDisc()
		.build();
		
		// The image is shown or hidden on each call because a recycled row may still be hidden
		// from a post that had no attachment. Only the first attachment's URL is used.
		if(posts.get(position).getAttachements().size()>0) {
			vh.image.setVisibility(View.VISIBLE);
			imageLoader.displayImage(posts.get(position).getAttachements().get(0).getURL(), vh.image, options);
		}
		else
			vh.image.setVisibility(View.GONE);
		
		//apply fonts
		vh.tvtitle.setTypeface(font_bold); vh.tvdescription.setTypeface(font);
		
		vh.tvtitle.setText(Html.fromHtml(posts.get(position).getTitle()));
		vh.tvdescription.setText(Html.fromHtml(posts.get(position).getExcerpt()+ " ... ")); 
		
		// Excerpts longer than 105 raw characters are cut to 100 plus " ... ". A 106-character
		// excerpt drops six characters, while a 105-character one keeps the whole text set just
		// above.
		if(posts.get(position).getExcerpt().length()>105) {
			vh.tvdescription.setText(Html.fromHtml(posts.get(position).getExcerpt().substring(0, 100)+ " ... ")); 
		}
		return v;
	}

	/**
	 * This holds the view of the ListView item
	 *
	 */
	static class ViewHolder {
		/**
		 * These views are looked up once per inflated row and reused on every later bind.
		 */
		TextView tvtitle, tvdescription;
		ImageView image;
	}	
}
