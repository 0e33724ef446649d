/*
 * Models a spoken-evaluation response as a Status, Error and Data envelope. Data holds the overall
 * scores, the audio and file links, and a list of SectionList items. Each item carries text,
 * audio, timing and its own score. Neither nested class checks values; every accessor reads or
 * writes one field directly. Unlike the Realm beans here, it is not Serializable, so it cannot be
 * passed where a Serializable is required. Both nested classes are non-static inner classes, so
 * each Data or SectionList instance needs an enclosing OralVideoDetail and is created as outer.new
 * Data().
 */
package cn.drasato.woxue.teacher.bean.homework;

import java.util.List;

/**
 * 口语评测详情
 * 
 */
public class OralVideoDetail {

	/**
	 * Status : int Error : String Data : {"id":"int","cover":"String","title":
	 * "String","type":"String","sectionList":[{"id":"int","name":"String",
	 * "img":"String","content":"String","audio":"String","beginTime":"String",
	 * "timeSpend" :"double","sort":"int"}],"scores":"int","accuracy":"String",
	 * "fluency":"String","integrity"
	 * :"String","submitTime":"String","fileUrl":"String"}
	 */

	private int Status;
	private String Error;
	/**
	 * Field and type share the name Data. In expressions inside this class, the bare name resolves
	 * to the field.
	 */
	private Data Data;

	public void setStatus(int Status) {
		this.Status = Status;
	}

	public int getStatus() {
		return Status;
	}

	public void setError(String Error) {
		this.Error = Error;
	}

	public String getError() {
		return Error;
	}

	public void setData(Data Data) {
		this.Data = Data;
	}

	public Data getData() {
		return Data;
	}

	/**
	 * The overall result. Besides the shape sketched below, it also carries isLike, levelImg and
	 * timeSpend.
	 */
	public class Data {
		/**
		 * id : int cover : String title : String type : String sectionList :
		 * [{"id":"int","name":"String","img":"String","content" :
		 * "String","audio":"String","beginTime":"String","timeSpend"
		 * :"double","sort":"int"}] scores : int accuracy : String fluency : String
		 * integrity : String submitTime : String fileUrl : String
		 * originalAudioUrl:string audio:string
		 */

		private int id;
		private String cover;
		private String title;
		private String type;
		private List<SectionList> sectionList;
		/**
		 * The overall score is an int, while accuracy, fluency and integrity are strings, so those
		 * three need parsing before any arithmetic.
		 */
		private int scores;
		private String accuracy;
		private String fluency;
		private String integrity;
		private String submitTime;
		private String fileUrl;
		private String audio;
		private String originalAudioUrl;
		/**
		 * An int flag with no range check. When never set it reads 0.
		 */
		private int isLike;
		private String levelImg;
		private double timeSpend;

		public String getLevelImg() {
			return levelImg;
		}

		public void setLevelImg(String levelImg) {
			this.levelImg = levelImg;
		}

		public void setCover(String cover) {
			this.cover = cover;
		}

		public String getCover() {
			return cover;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTitle() {
			return title;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}

		public void setSectionList(List<SectionList> sectionList) {
			this.sectionList = sectionList;
		}

		public List<SectionList> getSectionList() {
			return sectionList;
		}

		public void setScores(int scores) {
			this.scores = scores;
		}

		public int getScores() {
			return scores;
		}

		public void setAccuracy(String accuracy) {
			this.accuracy = accuracy;
		}

		public String getAccuracy() {
			return accuracy;
		}

		public void setFluency(String fluency) {
			this.fluency = fluency;
		}

		public String getFluency() {
			return fluency;
		}

		public void setIntegrity(String integrity) {
			this.integrity = integrity;
		}

		public String getIntegrity() {
			return integrity;
		}

		public void setSubmitTime(String submitTime) {
			this.submitTime = submitTime;
		}

		public String getSubmitTime() {
			return submitTime;
		}

		public void setFileUrl(String fileUrl) {
			this.fileUrl = fileUrl;
		}

		public String getFileUrl() {
			return fileUrl;
		}

		public String getOriginalAudioUrl() {
			return originalAudioUrl;
		}

		public void setOriginalAudioUrl(String originalAudioUrl) {
			this.originalAudioUrl = originalAudioUrl;
		}

		public int getIsLike() {
			return isLike;
		}

		public void setIsLike(int isLike) {
			this.isLike = isLike;
		}

		public String getAudio() {
			return audio;
		}

		public void setAudio(String audio) {
			this.audio = audio;
		}

		public double getTimeSpend() {
			return timeSpend;
		}

		/**
		 * Takes an int that widens into the double field, so values set through this setter are
		 * whole; for example, 12 becomes 12.0. getTimeSpend still returns a double.
		 */
		public void setTimeSpend(int timeSpend) {
			this.timeSpend = timeSpend;
		}
	}

	/**
	 * One section of the evaluated text. Besides the listed shape, it also carries endTime,
	 * scores, fileUrl and starImg. Sections stay in whatever order the list holds, since sort is
	 * only a stored value and nothing here reorders by it.
	 */
	public class SectionList {
		/**
		 * id : int name : String img : String content : String audio :
		 * String beginTime : String endTime:String "timeSpend" :double,
		 * starImg:string sort : int
		 */

		private int id;
		private String name;
		private String img;
		private String content;// 阅读的文本内容
		private String audio;// 音频地址
		/**
		 * Begin and end times are strings, while timeSpend is a separate double. Nothing here
		 * keeps the three consistent with each other.
		 */
		private String beginTime;
		private String endTime;
		private double timeSpend;
		private int sort;
		private int scores;
		private String fileUrl;
		private String starImg;

		public String getStarImg() {
			return starImg;
		}

		public void setStarImg(String starImg) {
			this.starImg = starImg;
		}

		public void setBeginTime(String beginTime) {
			this.beginTime = beginTime;
		}

		public String getBeginTime() {
			return beginTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		public String getEndTime() {
			return endTime;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getContent() {
			return content;
		}

		public void setTimeSpend(double timeSpend) {
			this.timeSpend = timeSpend;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public String getImg() {
			return img;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		public void setAudio(String audio) {
			this.audio = audio;
		}

		public String getAudio() {
			return audio;
		}

		public void setSort(int sort) {
			this.sort = sort;
		}

		public int getSort() {
			return sort;
		}

		public void setScores(int scores) {
			this.scores = scores;
		}

		public int getScores() {
			return scores;
		}

		public double getTimeSpend() {
			return timeSpend;
		}

		public void setFileUrl(String fileUrl) {
			this.fileUrl = fileUrl;
		}

		public String getFileUrl() {
			return fileUrl;
		}

	}
}
