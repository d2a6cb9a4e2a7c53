package nro;

import java.util.Vector;

import game.Player;
import game.TileMap;
import unnamed.MathUtil;

/**
 * A bullet (the server's BULLET message): it steps along its path (game.TileMap.paths) from where
 * it started, twice; at the path's end it has reached the player it flies at and plays the step's
 * hit effect on it. (nro.Sprite is the tile cache's image, not its base: the list of bullets is its
 * own.)
 */
public final class Bullet {
   // The bullets in flight; the in-game screen moves them.
   public static Vector bullets = new Vector();
   public Player target;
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
      (bullet = new Bullet()).path = TileMap.paths[pathIndex - constants[1]];
      bullet.y = y;
      bullet.x = x;
      bullet.life = (short)constants[2];
      bullets.addElement(bullet);
   }

   public final void checkHit(Player target) {
      if (MathUtil.lowDetail) {
         TileMap.hitCount += constants[1];
      }

      // Effects stop once eight hits are counted, since the check uses constants[3] = 8.
      if (TileMap.hitCount < constants[3]) {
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
            bullets.removeElement(this);
         } else {
            this.frame = constants[0];
         }
      }

   }

   // Each frame: at its path's last step it hits; then it steps on.
   public static void updateAll() {
      synchronized (bullets) {
          for (int i = bullets.size() - 1; i >= 0; i--) {
             Bullet bullet = (Bullet) bullets.elementAt(i);
             if (bullet.frame == bullet.path.steps.length - constants[1]) {
                bullet.checkHit(bullet.target);
             }
             bullet.move();
          }
      }
   }

   // Its art is not in the tree: a small shot at its step.
   public static void paintAll(GameGraphics g) {
      synchronized (bullets) {
          for (int i = 0; i < bullets.size(); i++) {
             Bullet bullet = (Bullet) bullets.elementAt(i);
             Path.Step step = bullet.path.steps[bullet.frame];
             g.fillRectWithColor(bullet.x + step.dx - 2, bullet.y + step.dy - 2, 4, 4, 0xFFE040);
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
