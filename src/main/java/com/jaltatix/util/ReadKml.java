/*
 * Reads KML placemarks into Placemark objects with their points, polygons and line strings, either
 * from a single file or from the kml/kmz entries inside a .zip archive. parseKml chooses the path
 * by the file extension and hands each XML stream to parseXmlWithDom4j. parseXmlWithDom4j builds a
 * dom4j tree and walks it with parseNodes, which recurses into every element, so Placemark
 * elements at any depth are collected in document order into one shared list. Coordinate tuples
 * are read longitude first, then latitude. Parse failures are logged rather than passed back to
 * the caller of parseKml.
 */
package com.jaltatix.util;

import android.text.TextUtils;
import android.util.Log;

import com.jaltatix.entity.LatLng;
import com.jaltatix.entity.Placemark;
import com.jaltatix.entity.PlacemarkLineString;
import com.jaltatix.entity.PlacemarkPoint;
import com.jaltatix.entity.PlacemarkPolygon;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class ReadKml
{
    public static final String TAG = "ReadKml";

    /**
     * Returns null only when the path does not exist. Otherwise it returns a list that may be
     * empty and holds whatever placemarks were collected before any failure.
     */
    public static ArrayList<Placemark> parseKml(String kmlPath)
    {
        Log.i(TAG, "parseKml:" + kmlPath);
        File file = new File(kmlPath);
        if (!file.exists())
        {
            return null;
        }
        ZipFile zipFile = null;
        ZipInputStream zipInputStream = null;
        InputStream inputStream = null;
        String zipEntryName;
        ArrayList<Placemark> placemarks;
        ArrayList<Placemark> res = new ArrayList<>();

        try
        {
            // The extension check is case-sensitive, so a file named x.ZIP takes the plain-file
            // branch.
            if (file.getName().endsWith(".zip"))
            {
                // The ZipInputStream is used to step through the entry names, and the ZipFile
                // supplies a fresh input stream for each entry that matches.
                zipFile = new ZipFile(file);
                FileInputStream fileInputStream = new FileInputStream(file);
                zipInputStream = new ZipInputStream(fileInputStream);
                ZipEntry zipEntry;
                while ((zipEntry = zipInputStream.getNextEntry()) != null)
                {
                    zipEntryName = zipEntry.getName();
                    Log.i(TAG, "parseKml:zipEntryName:" + zipEntryName);
                    // The names are matched on the suffix letters without a dot, so any entry
                    // whose name ends in kml or kmz is parsed directly as XML. The placemarks from
                    // each such entry are appended in archive order.
                    if (zipEntryName.endsWith("kml") || zipEntryName.endsWith("kmz"))
                    {
                        inputStream = zipFile.getInputStream(zipEntry);
                        placemarks = parseXmlWithDom4j(inputStream);
                        if (placemarks != null)
                        {
                            res.addAll(placemarks);
                        }
                    }
                    else if (zipEntryName.endsWith("png"))
                    {
                        // 图片
                    }
                }
                zipInputStream.close();
                if (inputStream != null)
                {
                    inputStream.close();
                }
                zipFile.close();
            }
            else
            {
                // Any file that does not end in .zip is parsed as KML, whatever its extension.
                inputStream = new FileInputStream(kmlPath);
                placemarks = parseXmlWithDom4j(inputStream);
                Log.i(TAG, "parseKml:placemarks:" + placemarks.size());
                if (placemarks != null)
                {
                    res.addAll(placemarks);
                }
            }
        }
        catch (Exception e)
        {
            Log.i(TAG, "parseKml:" + e.getMessage());
        }
        finally
        {
            // Runs on both success and failure and closes whatever was opened. An error thrown
            // while closing is only logged.
            try
            {
                if (zipInputStream != null)
                {
                    zipInputStream.close();
                }
                if (zipFile != null)
                {
                    zipFile.close();
                }
                if (inputStream != null)
                {
                    inputStream.close();
                }
            }
            catch (Exception ex)
            {
                Log.i(TAG, "parseKml:" + ex.getMessage());
            }
        }
        return res;
    }

    /**
     * Returns null when the XML is malformed, which dom4j reports as a DocumentException. Other
     * exceptions propagate, and parseKml catches and logs them.
     */
    public static ArrayList<Placemark> parseXmlWithDom4j(InputStream inputStream)
        throws Exception
    {
        Log.i(TAG, "parseXmlWithDom4j:" + inputStream);
        SAXReader saxReader = new SAXReader();
        // external entities are resolved to nothing
        saxReader.setEntityResolver(new EntityResolver()
        {
            @Override
            public InputSource resolveEntity(String publicId, String systemId)
            {
                return new InputSource(new StringReader(""));
            }
        });
        try
        {
            Document document = saxReader.read(inputStream);
            // The root element is passed to parseNodes, which fills the list in place.
            Element root = document.getRootElement();
            ArrayList<Placemark> placemarks = new ArrayList<>();
            Log.i(TAG, "parseXmlWithDom4j:parseNodes");
            parseNodes(placemarks, root);
            return placemarks;
        }
        catch (DocumentException e)
        {
            Log.i(TAG, "parseXmlWithDom4j:" + e.getMessage());
            return null;
        }
    }

    /**
     * The try block covers only this element's own Placemark handling. Its children are visited
     * after the catch, so a failure inside one placemark does not stop the search of its
     * descendants or of later siblings.
     */
    public static void parseNodes(ArrayList<Placemark> placemarks, Element e)
    {
        Log.i(TAG, "parseNodes:" + e.getName());
        try
        {
            if ("Placemark".equals(e.getName()))
            {
                Placemark placemark = new Placemark();
                // dom4j's elementText returns null when no child of that name exists, so a
                // placemark without a name keeps a null name.
                String placemarkName = e.elementText("name");
                placemark.setName(placemarkName);
                Log.i(TAG, "parseNodes:placemarkName:" + placemarkName);
                // Only Point elements that are direct children of the Placemark are read. Geometry
                // nested deeper, for example inside MultiGeometry, is not attached to this
                // placemark.
                Iterator it = e.elementIterator("Point");
                while (it.hasNext())
                {
                    Element point = (Element)it.next();
                    PlacemarkPoint placemarkPoint = new PlacemarkPoint();
                    String pointName = point.elementText("name");
                    placemarkPoint.setName(pointName);
                    Log.i(TAG, "parseNodes:pointName:" + pointName);
                    String pointCoordinates = point.elementText("coordinates");
                    Log.i(TAG, "parseNodes:pointCoordinates:" + pointCoordinates);
                    // For example, "116.39,39.91,0" splits into [116.39, 39.91, 0], giving
                    // latitude 39.91 from index 1 and longitude 116.39 from index 0. Any altitude
                    // is ignored.
                    String mLatitude_Str = pointCoordinates.split(",")[1];
                    String mLongitude_Str = pointCoordinates.split(",")[0];
                    double mLatitude = Double.valueOf(mLatitude_Str.trim());
                    double mLongitude = Double.valueOf(mLongitude_Str.trim());
                    placemarkPoint.setLat(mLatitude);
                    placemarkPoint.setLng(mLongitude);
                    placemark.addPoint(placemarkPoint);
                }
                it = e.elementIterator("Polygon");
                while (it.hasNext())
                {
                    Element polygon = (Element)it.next();
                    PlacemarkPolygon placemarkPolygon = new PlacemarkPolygon();

                    String polygonName = polygon.elementText("name");
                    placemarkPolygon.setName(polygonName);
                    Log.i(TAG, "parseNodes:polygonName:" + polygonName);
                    // Only a coordinates element that is a direct child of the Polygon is read.
                    String polygonCoordinates = polygon.elementText("coordinates");
                    Log.i(TAG, "parseNodes:polygonCoordinates:" + polygonCoordinates);
                    // Tuples are split on runs of whitespace. Leading whitespace produces an empty
                    // string, which the isEmpty check skips, and trim strips whitespace around
                    // each number.
                    String[] polygonCoordinateArray = polygonCoordinates.split("\\s+");
                    for (String polygonCoordinate : polygonCoordinateArray)
                    {
                        if (!TextUtils.isEmpty(polygonCoordinate.trim()))
                        {
                            Log.i(TAG, "parseNodes:polygonCoordinate:" + polygonCoordinate);
                            // Each tuple uses the same longitude,latitude[,altitude] layout as a
                            // point, so the vertex order of the text is kept.
                            String mLatitude_Str = polygonCoordinate.split(",")[1];
                            String mLongitude_Str = polygonCoordinate.split(",")[0];
                            double mLatitude = Double.valueOf(mLatitude_Str.trim());
                            double mLongitude = Double.valueOf(mLongitude_Str.trim());
                            placemarkPolygon.addLatLng(new LatLng(mLatitude, mLongitude));
                        }
                    }
                    placemark.addPolygon(placemarkPolygon);
                }
                it = e.elementIterator("LineString");
                while (it.hasNext())
                {
                    Element lineString = (Element)it.next();
                    PlacemarkLineString placemarkLineString = new PlacemarkLineString();
                    String lineStringName = lineString.elementText("name");
                    placemarkLineString.setName(lineStringName);
                    Log.i(TAG, "parseNodes:lineStringName:" + lineStringName);
                    // Only a coordinates element that is a direct child of the LineString is read,
                    // and its tuples are split the same way as a polygon's.
                    String lineStringCoordinates = lineString.elementText("coordinates");
                    Log.i(TAG, "parseNodes:lineStringCoordinates:" + lineStringCoordinates);
                    String[] lineStringCoordinateArray = lineStringCoordinates.split("\\s+");
                    for (String lineStringCoordinate : lineStringCoordinateArray)
                    {
                        if (!TextUtils.isEmpty(lineStringCoordinate.trim()))
                        {
                            Log.i(TAG, "parseNodes:lineStringCoordinate:" + lineStringCoordinate);
                            String mLatitude_Str = lineStringCoordinate.split(",")[1];
                            String mLongitude_Str = lineStringCoordinate.split(",")[0];
                            double mLatitude = Double.valueOf(mLatitude_Str.trim());
                            double mLongitude = Double.valueOf(mLongitude_Str.trim());
                            placemarkLineString.addLatLng(new LatLng(mLatitude, mLongitude));
                        }
                    }
                    placemark.addLineString(placemarkLineString);
                }

                // The placemark is added last, after all three geometry kinds have been parsed.
                placemarks.add(placemark);
            }
        }
        catch (Exception ex)
        {
            // Lands here on a missing coordinates element, a tuple without a comma, or a
            // non-numeric value. Because the add step is last, the partly built placemark is
            // discarded.
            Log.i(TAG, "parseNodes:" + ex.getMessage());
        }
        // Every child is visited, including the Placemark's own geometry children, which add
        // nothing because they are not named Placemark. The recursion depth equals the depth of
        // the document.
        for (Iterator it = e.elementIterator(); it.hasNext();)
        {
            Element element = (Element)it.next();
            parseNodes(placemarks, element);
        }
    }
}
