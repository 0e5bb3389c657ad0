/*
 * Declares the package's custom permission name as a string constant.
 */
package in.gov.daltafen.news;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE="in.gov.daltafen.news.permission.C2D_MESSAGE";
    }
}
