package scan

/** Values of ScanViewModel.progress, told apart by type. */
class ScanProgress(val current: Int, val max: Int)

/** The folder's project was imported under this title. */
class ScanSuccess(val title: String)

/** The import failed, e.g. the folder holds no project or a broken one. */
class ScanFailure(val exception: Exception)
