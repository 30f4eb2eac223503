/*
 * Keeps a millisecond game clock: update records the wall time since start while running, and
 * getElapsed adds the offset from setTime. For example, setTime(5000) when 1200 ms have
 * accumulated gives an offset of 3800, so getElapsed reads 5000 and then grows. Before start it
 * reads 0.
 */
package simulator.model.dpeters;

import java.util.Date;

class Stopwatch {

   private Date startTime;
   private int accumulated;
   private int offset;
   private boolean running;
   
   
   public Stopwatch() {
      this.accumulated = 0;
      this.running = false;
   }
   
   public final void start() {
      this.startTime = new Date();
      this.running = true;
      this.accumulated = 0;
      this.offset = 0;
   }
   
   
   public final void stop() {
      this.running = false;
   }
   
   
   public final void update() {
      if (this.running) {
         Date now = new Date();
         this.accumulated = (int) (now.getTime() - this.startTime.getTime());
      }
   }
   
   
   public final void setTime(int time) {
      update();
      this.offset = time - this.accumulated;
   }
   
   
   public final int getElapsed() {
      return this.accumulated + this.offset;
   }
   
}
