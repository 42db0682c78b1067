/*
 * Value holder for a strip item: the resource id and path are fixed at construction and the type
 * is set afterwards. The four-argument constructor keeps only the path, with resId -1.
 */
package model;

/**
 * An item of a thumbnail strip: a drawable resource (-1 for none) or an image path (an asset path
 * or, for a downloaded sticker pack, an absolute file path), and the kind of item it is.
 */
public class PipItem {

    private final int resId;
    private final String path;
    /**
     * Stays 0 until setType is called.
     */
    private int type;

    public PipItem(int resId, String path) {
        this.resId = resId;
        this.path = path;
    }

    /** A downloaded pack's item: the absolute path of its thumbnail file; the texts are unused. */
    public PipItem(String path, String name, String title, String folder) {
        this(-1, path);
    }

    public int getResId() {
        return resId;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
