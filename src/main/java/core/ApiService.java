package core;

/** The web server's calls through Retrofit (MainActivity.api); the screens call it through Volley. */
public interface ApiService {
}
