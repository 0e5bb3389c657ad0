/*
 * Lazily created holder for a single shared object. initInstance must run first, because until
 * then getInstance returns null.
 */
package in.gov.daltafen.news;

public class App_Singleton {
	public String customVar;

    private static App_Singleton instance;

    public static void initInstance()
    {
        if(instance == null)
        {
            // Create the instance
            instance = new App_Singleton();   
        }
    }

    public static App_Singleton getInstance()
    {
        return instance;
    }

    // Constructor is 'private'...
    private App_Singleton()
    {
    	
    }

    public void customSingletonMethod()
    {
         
    }
}
