// Stand-in for the jingling photo library's FaceDetectionStatus: the face detection state carried
// from one beautify call to the next. The stand-in detects no faces, so it holds nothing.
package cn.jingling.lib.filters.detection;

public class FaceDetectionStatus {
}
