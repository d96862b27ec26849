package cn.zenvavan.pos.sdk;

/**
 * 
 * NFC读卡器
 */
public interface NFCReader {

	/**
	 * Card type code returned by NFCCard.getCardType() for M1 cards.
	 */
	public static final int TYPE_M1 = 1;

	public interface NFCCard {

		/**
		 * 获取卡类型 <br>
		 * (M1卡返回: TYPE_M1)
		 * 
		 * @return 卡类型
		 */
		public int getCardType();

		/**
		 * 读取区块数据
		 * 
		 * @param blockIndex
		 *            区块编号
		 * @return 数据
		 */
		public byte[] readData(int blockIndex);

		/**
		 * 写入区块数据
		 * 
		 * @param blockIndex
		 *            区块编号
		 * @param data
		 *            数据
		 */
		public void writeData(int blockIndex, byte[] data);
	}

	public interface OnSniffingListener {

		/**
		 * Receives the card once sniffing detects it; the card object is used for block reads and
		 * writes.
		 */
		public void onCardConnected(NFCCard card);
	}

	/**
	 * 启动设备嗅探
	 * 
	 * @param listener
	 *            嗅探回调
	 */
	public void sniffing(OnSniffingListener listener);

}
