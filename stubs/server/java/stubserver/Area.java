/*
 * Stand-in server for the university's services (stubs/server, see StubServer).
 * Area: one group of handlers (accounts, push, radio, ...). Every public class of package
 * stubserver that implements Area and has a no-argument constructor is found when the server
 * starts; its routes(Routes) adds its handlers. Nothing else needs to be edited to add an area.
 */
package stubserver;

public interface Area {

    /** The app's REST API (ControllerTemplate.getBaseUrl and its staging twin); paths start with /api/. */
    String MOBIL_API = "mobil.university.example mobil-staging.university.example";

    void routes(Routes routes);
}
