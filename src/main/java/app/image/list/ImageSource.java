package app.image.list;

/**
 * Fixed set of three image source constants.
 */
public enum ImageSource {
    Default,

    Mzitu,


    MM131;
}
