/*
 * Bold, justified text: the parent constructor sets justification, then the inherited typeface is
 * reapplied with the bold style.
 */
package in.gov.daltafen.news.tools;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * A justified TextView in bold.
 */
public class MyBoldJustifiedTextView extends MyJustifiedTextView {

	public MyBoldJustifiedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(getTypeface(), Typeface.BOLD);
	}
}
