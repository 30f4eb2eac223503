/*
 * Runs as a timer task that calls refresh on each tick and cancels itself once the game is no
 * longer in progress.
 */
package simulator.model.dpeters;

import java.util.TimerTask;

class RefreshTask extends TimerTask {

   private SMfacade facade;
   
   
   public RefreshTask(SMfacade facade) {
      this.facade = facade;
   }
   
   @Override
   public final void run() {
      this.facade.refresh();
      if (!this.facade.isGameInProgress()) {
         cancel();
      }
   }

}
