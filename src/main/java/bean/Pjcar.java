/*
 * Holds one driver review as plain fields; PjAdapter reads all three of them to fill a row.
 */
package bean;

/**
 * A review of a driver: star (1 to 5), content and createDate.
 */
public class Pjcar {
    /**
     * An int; PjAdapter renders it as, for example, 4星.
     */
    private int star;
    private String content;
    private String createDate;

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
