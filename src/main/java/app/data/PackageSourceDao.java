/*
 * Declares the operations on stored package sources, looked up by url: insert, delete, marking the
 * last query as failed, and reading one or all, either once or as LiveData.
 */
package app.data;

import androidx.lifecycle.LiveData;

import java.util.List;

import entity.PackageSource;

public interface PackageSourceDao {
	void insertPackageSource(PackageSource packageSource);

	void deletePackageSource(String url);
	void updateLastQueryFailed(String url, boolean last_query_failed);

	LiveData<List<PackageSource>> observePackageSources();

	PackageSource getPackageSource(String url);
	List<PackageSource> getAllPackageSources();
}
