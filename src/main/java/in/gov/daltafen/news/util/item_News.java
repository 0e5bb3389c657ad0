/*
 * Holds one news entry as public string fields, filled either directly or through the
 * eight-argument constructor; getFilterText joins date, category and title with spaces into the
 * text a filter searches.
 */
package in.gov.daltafen.news.util;

public class item_News {
	public String objectId;
	public String date;
	public String sortorder;
	public String title;
	public String subtitle;
	public String category;
	public String link;
	public String main_image;
	
	public item_News() {
		super();
	}
	public item_News(String objectId,String sortorder, String date, String title,
			String subtitle, String category, String link, String main_image) {
		super();
		this.objectId=objectId;
		this.sortorder=sortorder;
		this.date = date;
		this.title = title;
		this.subtitle = subtitle;
		this.category = category;
		this.link = link;
		this.main_image = main_image;
	}
	
	//	This will be Searched on when a filter is applied
	public String getFilterText()
	{
		// A null field appears as the word null in the joined text.
		String filtertext=date+" "+category+" "+title;
		return filtertext; 
	}
	
	
	
}
