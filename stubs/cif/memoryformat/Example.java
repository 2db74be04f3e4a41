/*
 * Stand-in for a data-format plug-in of the platform (the "memory format"), for tests and the
 * example: the library's example. It builds a data source in a temporary folder, writes a 1D
 * curve, parses the curve's data path and reads the curve back through the parsed path.
 */
package cif.memoryformat;

import cif.dataengine.DataPath;
import cif.dataengine.DefaultDataPathParser;
import cif.dataengine.io.CategoryProperties;
import cif.dataengine.io.Curve1D;
import cif.dataengine.io.LogCurve1D;
import cif.dataengine.io.LogDataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;

public final class Example {

    public static void main(String[] args) throws IOException {
        File dir = Files.createTempDirectory("memoryformat").toFile();
        try {
            LogDataSource source = new MemDataSource();
            source.createDataSource(dir.getPath());
            CategoryProperties properties = new CategoryProperties();
            properties.setCategoryName("logs");
            Curve1D gr = new Curve1D();
            gr.setCurveName("GR");
            gr.setCurveUnit("API");
            gr.setStartDepth(1000);
            gr.setEndDepth(1001);
            gr.setDepthLevel(0.125);
            LogCurve1D curve = (LogCurve1D) source.createWorkSpace("ws1").createWell("W1").createCategory(properties)
                    .createCurve(gr);
            float[] values = new float[curve.getDepthSampleCount()];
            for (int i = 0; i < values.length; i++) {
                values[i] = 40 + 5 * i;
            }
            curve.writeData(1000, values.length, values, null);
            curve.flush();

            String path = "CIF://" + source.getConnectParam() + File.separator + "ws1" + File.separator + "W1"
                    + File.separator + "logs|GR";
            DataPath dataPath = DefaultDataPathParser.parse(path);
            LogCurve1D found = dataPath.getCategory().getLogCurve1D(dataPath.getLoggingName());
            float[] read = new float[found.getDepthSampleCount()];
            found.readData(found.getStartDepth(), read.length, read, null);
            System.out.println(path + " (level " + dataPath.getPathLevel() + ")");
            System.out.println(found.getName() + " [" + found.getCurveUnit() + "] " + found.getStartDepth() + " - "
                    + found.getEndDepth() + " step " + found.getDepthLevel() + ": " + Arrays.toString(read));
        } finally {
            FileUtils.deleteQuietly(dir);
        }
    }
}
