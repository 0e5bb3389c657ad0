/*
 * Fills each row of a list with one news item: picture, title, category and date, shown on a card
 * layout given by resource id. The ForSearch flag set at construction picks the date format, long
 * for search and short otherwise. It also picks what the row's go button does: open the item's
 * link in a browser, or open Activity_OnePost with the item's objectId. Row views are recycled
 * through a ViewHolder kept in each view's tag.
 */
package in.gov.daltafen.news.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import in.gov.daltafen.news.Activity_OnePost;
import in.gov.daltafen.news.R;
import in.gov.daltafen.news.tools.MyJustifiedTextView;
import in.gov.daltafen.news.tools.MyTextView;

import java.util.List;

public class LazyAdapter2 extends ArrayAdapter<item_News> {
	Context context;
	boolean ForSearch;
	int resourceId;

	public LazyAdapter2(Context context,boolean ForSearch, int resourceId, List<item_News> items) {
		super(context, resourceId, items);
		this.context = context;
		this.ForSearch=ForSearch;
		this.resourceId=resourceId;

	
	}
	
	/* private view holder class */
	public class ViewHolder {
		RelativeLayout card;
		MyJustifiedTextView title;
		ImageView image;
		Button go;
		MyTextView date;
		MyTextView category;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final item_News rowItem = getItem(position);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Only a fresh row is inflated and has its views looked up; the holder is stored in the
		// tag so recycled rows reuse the same view references. The layout must hold views with
		// these ids and of these types.
		if (convertView == null) {
			convertView = mInflater.inflate(resourceId, null);
			holder = new ViewHolder();
			holder.card=(RelativeLayout) convertView.findViewById(R.id.card);
			holder.go=(Button) convertView.findViewById(R.id.go);
			holder.image = (ImageView) convertView.findViewById(R.id.list_image);
			holder.title = (MyJustifiedTextView) convertView.findViewById(R.id.title);
			holder.category = (MyTextView) convertView.findViewById(R.id.category);
			holder.date = (MyTextView) convertView.findViewById(R.id.date);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		// If starting the load throws, the bundled default image is shown instead.
		try {
			Picasso.with(context).load(rowItem.main_image).into(holder.image);
		} catch (Exception e) {
			Picasso.with(context)
					.load(R.drawable.defaultimg)
					.into(holder.image);
		}
		
		
		
		holder.title.setText(rowItem.title);
		holder.category.setText(rowItem.category);
		if(ForSearch)
			holder.date.setText(Common.DateFormatter_LONGERFORM(rowItem.date));
		else
			holder.date.setText(Common.DateFormatter_SHORTFORM(rowItem.date));
		
		// The listener is replaced on every bind, so a recycled row acts on the item it now shows.
		holder.go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(ForSearch)
				{
					// The user clicked on go for the search
					// Open web browser and show
					String url = rowItem.link;
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					context.startActivity(i);
					
				}
				else // Open one post activity and show
				{
					Intent it=new Intent(context, Activity_OnePost.class);
					it.putExtra("objectId", rowItem.objectId);
					context.startActivity(it);
				}
			}
		});
		
		// This runs on every bind, so cards animate again whenever they are scrolled back into
		// view.
		Animation animation=AnimationUtils.loadAnimation(context, R.anim.card_animation);
		holder.card.startAnimation(animation);

		return convertView;
	}
	
 
}
