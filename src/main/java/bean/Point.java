package bean;

/**
 * A track point of an order: coordinate1 is the latitude, coordinate2 the longitude.
 */
public class Point {
    private String coordinate1;
    private String coordinate2;
    private String name;

    public String getCoordinate1() {
        return coordinate1;
    }

    public void setCoordinate1(String coordinate1) {
        this.coordinate1 = coordinate1;
    }

    public String getCoordinate2() {
        return coordinate2;
    }

    public void setCoordinate2(String coordinate2) {
        this.coordinate2 = coordinate2;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
