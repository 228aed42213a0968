/*
 * Plain holder of a name, an id and an image id, all public and set by its one constructor.
 */
package dev.jk.com.piano.application.tuner;

public class TunerItem {
    public String name;
    public int id;
    public int ImageId;
    public TunerItem(String name,int id,int ImageId){
        this.name = name;
        this.id =id;
        this.ImageId =ImageId;
    }
}
