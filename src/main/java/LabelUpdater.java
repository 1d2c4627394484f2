/** This Thread periodically displays the parent's bytesRead in its byteCount label,
*	until killIt() is called.
**/
public class LabelUpdater extends Thread
{
	private volatile boolean	kill;
	ReportReader 		parent;

	public LabelUpdater(ReportReader parent)
	{
		this.parent = parent;
		kill = false;
	}

	public void killIt()
	{
		kill = true;
	}

	/**
	 * The label is refreshed every 250 ms, and kill is checked once per pass, so at most one more
	 * refresh follows killIt().
	 */
	public synchronized void run()
	{
		while (!kill)
		{
			try
			{
				sleep(250);
			}
			catch (InterruptedException e)
			{}
			parent.byteCount.setText(String.valueOf(parent.bytesRead));
		}
	}
}
