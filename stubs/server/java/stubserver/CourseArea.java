/*
 * Stand-in server for the university's services (stubs/server, see StubServer).
 * CourseArea: the courses of a user, which home, e-learning and the AOF screens list.
 *  - GET /api/aof/ogrenciyegorederslistesinigetir/{lang}: the AOF student's courses
 *    {DersOzet:[{DersKodu, DersAdi}]} (CourseListByStudentController), with X-Anadolu-Cache;
 *    204 when the user takes no AOF course.
 *  - GET /api/koordinatorDersGetir: the same for the courses a staff member coordinates.
 * Data: data/courses.json, per tcNo.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class CourseArea implements Area {

    @Override
    public void routes(Routes r) {
        r.get(MOBIL_API, "/api/aof/ogrenciyegorederslistesinigetir/{lang}", call -> courses(call, "aof"));
        r.get(MOBIL_API, "/api/koordinatorDersGetir", call -> courses(call, "coordinator"));
    }

    /** The courses of the signed-in user in the given list of courses.json. */
    public static JsonArray of(JsonObject user, String list) {
        JsonObject byUser = Data.file("courses.json").getAsJsonObject().getAsJsonObject(list);
        return byUser.has(Data.str(user, "tcNo")) ? byUser.getAsJsonArray(Data.str(user, "tcNo")) : new JsonArray();
    }

    private void courses(Call call, String list) {
        JsonArray courses = of(call.requireUser(list.equals("aof") ? 1 : 0), list);
        if (courses.size() == 0) {
            call.status(204);
            return;
        }
        JsonObject reply = new JsonObject();
        reply.add("DersOzet", courses);
        call.cache(600).json(200, reply);
    }
}
