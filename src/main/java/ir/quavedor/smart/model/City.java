/*
 * A city returned by getCities, exposing only its id and name.
 */
package ir.quavedor.smart.model;

public class City {
    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
