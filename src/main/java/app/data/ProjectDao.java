/*
 * Declares the operations on downloaded projects looked up by id: insert, delete, a whole-row
 * update of every other field, and reads of one or all projects, either blocking or as LiveData.
 */
package app.data;

import androidx.lifecycle.LiveData;

import java.util.List;

import entity.DownloadedProject;

public interface ProjectDao {
	void insertProject(DownloadedProject project);

	LiveData<List<DownloadedProject>> observeProjects();

	List<DownloadedProject> getAllProjects();

	DownloadedProject getProject(String id);

	LiveData<DownloadedProject> observeProject(String id);

	void deleteProject(String id);

	void updateProject(String id, String hash, String file_name, long file_size, String title, String description, String preview_image_filename);
}
