package nro;

/**
 * The scroll of a list of rows in a box: scrollY is how far the rows are moved up; follow keeps a
 * row inside the box.
 */
public final class ScrollView {
    public int scrollY;
    private int rows;
    private int rowHeight;
    private int height;

    public void setup(int rows, int rowHeight, int x, int y, int width, int height) {
        this.rows = rows;
        this.rowHeight = rowHeight;
        this.height = height;
        scrollY = 0;
    }

    public void follow(int row) {
        if (row * rowHeight < scrollY) {
            scrollY = row * rowHeight;
        }
        if ((row + 1) * rowHeight > scrollY + height) {
            scrollY = Math.min((row + 1) * rowHeight - height, Math.max(0, rows * rowHeight - height));
        }
    }
}
