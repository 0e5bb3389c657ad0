package in.gov.daltafen.news.tools;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose lines are justified inter-word, where the platform can (API 26 and up).
 */
public class MyJustifiedTextView extends TextView {

	public MyJustifiedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
	}
}
