package de.velnevio.mpimet.yacgui.xml.interpolation;

/**
 * This class is a specific class for interpolation methods.
 * This Class represents the user file interpolation method with all its attributes.
 * 1 attribute
 * filename
 */
public class UserFileInterpolation extends Interpolation {

    private String filename;

    /**
     * The filename is stored as given. getAttributeValue(0) returns it unchanged, so a null
     * filename yields null, the same result as an unknown index.
     */
    public UserFileInterpolation(String fileName) {
        this.attributesNumber = 1;
        this.method = InterpolationMethod.USER_FILE;
        this.filename = fileName;
    }



    public String getFilename() {
                return filename;
            }


    @Override
    public String getAttributeName(int index) {

        if(index == 0) {
                return "filename";
            }

        return null;

    }

    @Override
    public String getAttributeValue(int index){

        if(index == 0) {
                    return filename;
        }

        return null;

    }
}
