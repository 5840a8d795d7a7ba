// Stand-in for Play services' Api.ApiOptions.
package unnamed;

public final class ApiOptions {
}
