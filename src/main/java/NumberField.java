import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
* File: NumberField.java
* Desc: A TextField that fires an ActionEvent every time the user releases a key.
**/

public class NumberField
		extends TextField
		implements KeyListener
{
	/** Constructor
	**/
	public NumberField()
	{
		super();
		addKeyListener(this);
	}

	/** Constructor
	*	@param	text	Initial Text to set into TextField.
	**/
	public NumberField(String text)
	{
		super(text);
		addKeyListener(this);
	}

	/** Dispatches an ActionEvent to this field's listeners.
	**/
	public void keyReleased(KeyEvent e)
	{
		// Listeners are told after every key release, not only on Enter, including keys that leave
		// the text unchanged.
		dispatchEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Key Pressed"));
	}

	/** Implemented by KeyListener. Empty method.
	**/
	public void keyPressed(KeyEvent e)
	{
		;
	}

	/** Implemented by KeyListener. Empty method.
	**/
	public void keyTyped(KeyEvent e)
	{
		;
	}

/* end NumberField */
}
