/*
 * Shared string constants, each equal to its own name except MULTIPLE_CHOICE_HEADER, plus two
 * helpers that start an activity with the transition animation turned off. navigateToScreen builds
 * an explicit Intent for a class and passes it to navigateWithIntent, which does the start.
 */
package caltevik.drivecx.com.HelperClasses;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

public class NavigationHelper
{
	public static final String SPLIT_AMOUNT = "SPLIT_AMOUNT";
	public static final String SPLIT_INDEX = "SPLIT_INDEX";
	
	public static final String CREDIT = "CREDIT";
	public static final String CANCEL = "CANCEL";
	
	public static final String USER_DEFINED_TEXT_HEADER = "USER_DEFINED_TEXT_HEADER";
	public static final String USER_DEFINED_TEXT_HEADING = "USER_DEFINED_TEXT_HEADING";
	
	/**
	 * Its value is "MULTIPLE_CHOICE_KEY", not the constant's name, so readers of this key must use
	 * the constant.
	 */
	public static final String MULTIPLE_CHOICE_HEADER = "MULTIPLE_CHOICE_KEY";
	public static final String MULTIPLE_CHOICE_VALUES = "MULTIPLE_CHOICE_VALUES";
	
	public static final String FSA_HEADER = "FSA_HEADER";
	public static final String FSA_HEADING_ONE = "FSA_HEADING_ONE";
	public static final String FSA_HEADING_TWO = "FSA_HEADING_TWO";
	public static final String FSA_HEADING_THREE = "FSA_HEADING_THREE";
	
	
	public static void navigateToScreen(AppCompatActivity context, Class classToNavigateTo)
	{
		Intent intent = new Intent(context, classToNavigateTo);
		
		navigateWithIntent(context, intent);
	}
	
	public static void navigateWithIntent(AppCompatActivity context, Intent intent)
	{
		context.startActivity(intent);
		// Passing 0 for both animations makes the new screen appear without a transition.
		context.overridePendingTransition(0, 0);
	}
}
