/*
 * Serves as a process-wide singleton that keeps the stopwatch time of the last activity. markClear
 * stamps the current elapsed time, and isTimedOut reports whether more than 30000 ms have passed
 * since then. attachTimer must run before either, because both read the stopwatch. Each SMfacade
 * attaches its own clock in its constructor.
 */
package simulator.model.dpeters;

import java.util.logging.Logger;

class InactivityMonitor {
   
   private Stopwatch stopwatch;
   private int markTime;
   private static InactivityMonitor instance; 
   
   private static Logger logger = Logger.getLogger("Soccer.simulator");
   
   private InactivityMonitor() {        
   }
   
   public static final InactivityMonitor getInstance() {
      if (instance == null) {
         instance = new InactivityMonitor();
      }
      return instance;
   }
   
   
   public final void attachTimer(Stopwatch stopwatch) {
      this.stopwatch = stopwatch;
      markClear();
   }
   
   
   public final void markClear() {
      this.markTime = this.stopwatch.getElapsed();
      logger.finest("Clear at " + this.markTime);
   }
   
   
   public final boolean isTimedOut() {
      boolean timedOut = false;
      if (this.stopwatch.getElapsed() - this.markTime > 30000) {
         timedOut = true;
      }
      return timedOut;
   }

}
