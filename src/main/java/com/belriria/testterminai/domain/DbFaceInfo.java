/*
 * Holds one stored face record, made of a name, its image, a float feature list and a file path,
 * and is serializable as a unit.
 */
package com.belriria.testterminai.domain;

import java.io.Serializable;
import java.util.List;

public class DbFaceInfo implements Serializable {
    public String name;
    public SerialBitmap bitmap;
    public List<Float> features;
    public String filePath;
    private static final long serialVersionUID = -8632786943821178661L;
}
