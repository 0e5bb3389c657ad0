package in.gov.daltafen.news.util;

import android.content.Context;

import java.util.List;

/**
 * Adapter for the big news cards: LazyAdapter2 outside search, on the layout it is given.
 */
public class LazyAdapter extends LazyAdapter2 {

	public LazyAdapter(Context context, int resourceId, List<item_News> items) {
		super(context, false, resourceId, items);
	}
}
