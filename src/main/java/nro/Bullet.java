package nro;

public final class Bullet extends Sprite {
   private static int[] constants;
   private int x;
   private int frame;
   private int y;
   private Path path;
   /**
    * Field initializers run after the static block, so constants is already filled here; a new
    * bullet starts with life 0 until spawn sets it.
    */
   private short life = (short)constants[0];

   static {
      initConstants();
   }

   public static void spawn(int pathIndex, int y, int x) {
      Bullet bullet; 
      (bullet = new Bullet()).path = Level.paths[pathIndex - constants[1]];
      bullet.y = y;
      bullet.x = x;
      bullet.life = (short)constants[2];
      sprites.addElement(bullet);
   }

   public final void checkHit(Target target) {
      if (Target.type == constants[1]) {
         Level.hitCount += constants[1];
      }

      // Effects stop once eight hits are counted, since the check uses constants[3] = 8.
      if (Level.hitCount < constants[3]) {
         int posY = this.y + this.path.steps[this.frame].dy;
         int posX = this.x + this.path.steps[this.frame].dx;
         Effects.spawn(target, this.path.steps[this.frame].type, posY, posX, constants[0], constants[4]);
      }

   }

   public final void move() {
      this.frame += constants[1];
      if (this.frame >= this.path.steps.length) {
         // Each pass through the path costs one life; a spawned bullet plays its path twice (life
         // 2) before removal.
         this.life -= constants[1];
         if (this.life <= 0) {
            sprites.removeElement(this);
         } else {
            this.frame = constants[0];
         }
      }

   }

   private static void initConstants() {
      constants = new int[5];
      constants[0] = 0;
      constants[1] = 1;
      constants[2] = 2;
      constants[3] = 8;
      constants[4] = 3;
   }
}
