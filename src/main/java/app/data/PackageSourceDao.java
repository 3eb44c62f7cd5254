package app.data;

import androidx.lifecycle.t_2;

import java.util.List;

import model.PackageSource;

public interface PackageSourceDao {
	void insertPackageSource(PackageSource package_);

	void deletePackageSource(String url);
	/**
	 * Sets the failure flag for this url. The flag is stored as the integer 1 or 0.
	 */
	void updateLastQueryFailed(String url, boolean last_query_failed);

	t_2<List<PackageSource>> observePackages();

	PackageSource getPackageSource(String url);
	List<PackageSource> getAllPackageSources();
}
