/**
 * A background thread that, every 750 ms, calls its user's timeOut if no poke arrived during that
 * sleep and it is neither paused nor killed. Each cycle clears the flag before sleeping, and
 * killIt ends the loop after the current sleep.
 */
public class SerialMonitor extends Thread {
	private volatile boolean noAction;
    private volatile boolean kill;
    private volatile boolean active;
    private SerialMonitorUser parent;

    public SerialMonitor(SerialMonitorUser parent) {
    this.parent = parent;
    noAction = true;
    kill     = false;
    active = true;
  }
  
  public void pause() {
    active = false;
  }
  
  public void unpause() {
    active = true;
  }

  public void killIt() {
    kill = true;
  }
    
  public void poke() {
    noAction = false;
  }
    
  public synchronized void run() {
    while (!kill) {
      noAction = true;
      try {sleep(750);} catch(InterruptedException e){}
      if(active && !kill) 
        if (noAction) {
          parent.timeOut();
        }
    }
  }
}
