/*
 * Stand-in server for the university's services (stubs/server, see StubServer).
 * CourseImageArea: the course pictures of the home screen's course cards (CourseRecyclerAdapter).
 *  - GET lmsassets.school.example/lms-course-images/{code}.jpg: a plain JPEG picture for a course
 *    of data/courses.json (any list), its colour made from the code; 404 for other codes.
 * picture() also makes the pictures of other areas (e.g. notification images).
 */
package stubserver;

import com.google.gson.JsonElement;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

public class CourseImageArea implements Area {

    @Override
    public void routes(Routes r) {
        r.get("lmsassets.school.example", "/lms-course-images/{file}", this::image);
    }

    private void image(Call call) {
        String file = call.param("file");
        String code = file.endsWith(".jpg") ? file.substring(0, file.length() - 4) : "";
        for (Map.Entry<String, JsonElement> list : Data.file("courses.json").getAsJsonObject().entrySet()) {
            if (!list.getValue().isJsonObject()) {
                continue;
            }
            for (Map.Entry<String, JsonElement> user : list.getValue().getAsJsonObject().entrySet()) {
                if (Data.find(user.getValue().getAsJsonArray(), "DersKodu", code) != null) {
                    call.cache(86400).bytes(200, "image/jpeg", picture("jpg", code, 320, 192));
                    return;
                }
            }
        }
        throw new Call.Fail(404, "no course " + code);
    }

    /** A picture of one colour made from seed, encoded as format ("jpg" or "png"). */
    static byte[] picture(String format, String seed, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (seed.hashCode() & 0xbfbfbf);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, format, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
