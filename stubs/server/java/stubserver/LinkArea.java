/*
 * Stand-in server for the university's services (stubs/server, see StubServer).
 * LinkArea: the links the app lists under social networks, on-campus and AOF (LinkController).
 *  - GET /api/links: the link groups of data/links.json as a JSON array [{grup, grupDilDeger,
 *    linkler:[{uygulamaLink, dilDeger:{tr|en:{isim, deger}}}]}]. No sign-in is needed.
 */
package stubserver;

public class LinkArea implements Area {

    @Override
    public void routes(Routes r) {
        r.get(MOBIL_API, "/api/links", call -> call.json(200, Data.file("links.json").getAsJsonObject().get("groups")));
    }
}
