/*
 * Starts the program by creating Utils with the "Str" resource bundle for locale language norbar.
 */
import java.util.Locale;
import java.util.ResourceBundle;

public class SonicB {
     public static void main(String args[])  {
	     new Utils(ResourceBundle.getBundle(
		 "Str", new Locale("norbar", "", "")));
     }
}
