package bean;

/**
 * The receipt of an order: its text and up to three photos, paths relative to Define.BASEADDR1
 * ("00" means no photo).
 */
public class HuiDan {
    private String content;
    private String img1;
    private String img2;
    private String img3;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getImg2() {
        return img2;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public String getImg3() {
        return img3;
    }

    public void setImg3(String img3) {
        this.img3 = img3;
    }
}
