/*
 * Supplies one page view per post, switching between two layouts by position. The constructor
 * loads the normal and bold typefaces once, and getView reuses them. Each call inflates a fresh
 * layout and loads the post's first attachment image through the shared image loader when one
 * exists. It then fills the title from HTML, and on odd positions the excerpt as well.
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

public class FlipAdapter extends BaseAdapter {

	Context context;
	ArrayList<Post> posts;
	Typeface font, font_bold;
	
	/**
	 * Both typefaces are read from asset paths held in Config. The context is kept for inflation
	 * and image loader setup in getView.
	 */
	public FlipAdapter(Context c, ArrayList<Post> posts) {
		
		this.context = c;
		this.posts = posts;
		
		//assign font
		font = Typeface.createFromAsset(context.getAssets(), Config.FONT_NORMAL);
		font_bold = Typeface.createFromAsset(context.getAssets(), Config.FONT_BOLD);
	}

	@Override
	public int getCount() {
		// There is one page per post, so the count follows the backing list. That list is held by
		// reference, not copied.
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
		
		// even positions use the large image layout, odd ones the image-with-text layout
		switch(position % 2) {
		// position % 2 is 0 for even positions, so page 4 takes this branch and page 3 falls to
		// default. Only the title receives text here.
		case 0:
			v = inflater.inflate(R.layout.flip_large_image_text, null, false);
			TextView tvtitle = (TextView) v.findViewById(R.id.tvTitle);
			TextView tvdescription = (TextView) v.findViewById(R.id.tvDescription);
			ImageView image = (ImageView) v.findViewById(R.id.ivImage);
			
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
					
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory()
			.cacheOnDisc()
			.build();
						
			// A post without attachments gets no image request, so the image view keeps what the
			// inflated layout shows.
			if(posts.get(position).getAttachements().size()>0) {
				imageLoader.displayImage(posts.get(position).getAttachements().get(0).getURL(), image, options);
			}
			
			tvtitle.setTypeface(font); tvdescription.setTypeface(font);
			tvtitle.setText(Html.fromHtml(posts.get(position).getTitle()));  
			break;
		default:
			v = inflater.inflate(R.layout.flippy_image_text, null, false);
			TextView tvtitle1 = (TextView) v.findViewById(R.id.tvtitle);
			TextView tvdescription1 = (TextView) v.findViewById(R.id.tvarticle);
			ImageView image1 = (ImageView) v.findViewById(R.id.image);
			
			ImageLoader imageLoader_1 = ImageLoader.getInstance();
			imageLoader_1.init(ImageLoaderConfiguration.createDefault(context));
					
			DisplayImageOptions options1 = new DisplayImageOptions.Builder()
			.cacheInMemory()
			.cacheOnDisc()
			.build();
						
			if(posts.get(position).getAttachements().size()>0) {
				imageLoader_1.displayImage(posts.get(position).getAttachements().get(0).getURL(), image1, options1);
			}
			
			// In this layout the title uses the bold face. The excerpt is trimmed before HTML
			// parsing to drop surrounding whitespace.
			tvtitle1.setTypeface(font_bold); tvdescription1.setTypeface(font);
			tvtitle1.setText(Html.fromHtml(posts.get(position).getTitle()));  
			tvdescription1.setText(Html.fromHtml(posts.get(position).getExcerpt().trim()));
			break;
		}
		
		return v;
	}

}
