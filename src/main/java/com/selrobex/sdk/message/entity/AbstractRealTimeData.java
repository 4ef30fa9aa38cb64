/*
 * Base for real-time quote records: subclasses decode a quote from a byte block and fill the
 * shared price and volume fields that the getters here expose. createEntity picks the subclass to
 * build from a CodeInfo, first by market, then by kind or by the high byte of the code type, and
 * isExt selects the extended variant where one exists. Markets that match no branch fall back to
 * YRStockRealTimeData.
 */
package com.selrobex.sdk.message.entity;

/**
 * 实时行情抽象类
 */
public abstract class AbstractRealTimeData {
	public final static int MAXLENGTH = 112;

    /**
     * 数据长度
     */
    abstract public int getLength();

    protected long buyCount1;//买入数1
    protected int buyPrice1; //买入价格1
    protected int hand;
    protected int maxPrice; //最高
    protected int minPrice; //最低
    protected int newPrice; //现价
    protected int nationDebtratio = 0; //国债利率
    /**
     * 开盘
     */
    protected int open;
    protected long sellCount1;//卖出数1
    protected int sellPrice1; //卖出价格1
    protected long total;   
    /**
    *  成交金额
    */
    protected float totalAmount;
    
    public long getBuyCount1() {
        return buyCount1;
    }

    public int getBuyPrice1() {
        return buyPrice1;
    }

    public int getHand() {
        return hand;
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public int getNationDebtratio() {
        return nationDebtratio;
    }

    public int getNewPrice() {
        return newPrice;
    }

    public int getOpen() {
        return open;
    }

    public long getSellCount1() {
        return sellCount1;
    }

    public int getSellPrice1() {
        return sellPrice1;
    }

    public long getTotal() {
        return total;
    }
    
    public float getTotalAmount() {
        return totalAmount;
    }
    
    public void setHand(int hand) {
        this.hand = hand;
    }

    public void setNewPrice(int pr) {
        newPrice = pr;
     }

    /**
     * Takes an int and widens it into the long total field.
     */
    public void setTotal(int pr) {
        total = pr;
     }

    public static AbstractRealTimeData createEntity(
    		CodeInfo codeinfo,
    		byte[] pbBody,
    		int offset
    ) throws Exception {
    	// Delegates with isExt false, so the plain, non-extended record is built.
    	return createEntity(codeinfo, pbBody, offset, false);
    }
    
    /**
     * 创建获取实时运行时行情
     *
     * @param codeinfo 含有市场信息和品种信息
     * @param pbBody   行情二进制数据缓冲块
     * @param offset   数据在pbBody中的起始位置
     * @param isExt    是否创建扩展行情对象
     * @return AbstractRealTimeData 与市场和品种对应的实时行情，可能为null
     * @throws Exception
	 */
	public static AbstractRealTimeData createEntity(
    		CodeInfo codeinfo,
    		byte[] pbBody,
    		int offset,
    		boolean isExt
    ) throws Exception {
        AbstractRealTimeData stockquote = null;

        // Each branch compares the whole market value, so a market that is not one of the listed
        // values lands in the final else.
        if (codeinfo.getMarket() == 0x1000) {

            int kind = codeinfo.getKind();

            // Kinds 0 and 14 share the index record, 6 and 15 use stock records, and every other
            // kind also gets a stock record.
            switch (kind) {
            case 0:
            case 14:
                stockquote = isExt ? new IndexRealTimeExt(pbBody, offset) : new YRIndexRealTimeData(pbBody, offset);
                break;

            case 6:
                if (isExt) {
                    // Only code type 0x1206 gets the two-argument extended stock record; other
                    // kind-6 codes pass true as a third argument, as kind 15 always does.
                    stockquote = codeinfo.getCodeType() == 0x1206 ? new StockRealTimeExt(pbBody, offset)
                            : new StockRealTimeExt(pbBody, offset, true);
                } else {
                    stockquote = new YRStockRealTimeData(pbBody, offset);
                }
                break;
                
            case 15:
                stockquote = isExt ? new StockRealTimeExt(pbBody, offset, true) : new YRStockRealTimeData(pbBody,
                            offset);
                break;
            default:
        		if ( isExt ) {
                    stockquote = new StockRealTimeExt(pbBody, offset);
        		} else {
                    stockquote = new YRStockRealTimeData(pbBody,
                            offset);
        		}
                break;
            }
        } else if (codeinfo.getMarket() == 0x3000) {
        	if (codeinfo.getKind() == 0) {
        		stockquote = isExt ? new IndexRealTimeExt(pbBody, offset) : new YRIndexRealTimeData(pbBody, offset);
        	} else {
        		// Unlike the default kind branch above, the non-extended record for this market is
        		// YRStockRealTimeExt.
        		stockquote = isExt ? new StockRealTimeExt(pbBody, offset) : new YRStockRealTimeExt(pbBody, offset);
        	}
        } else if (codeinfo.getMarket() == 0x4000) {
            // This market ignores isExt and always builds the same record; the 0x8000 and 0x7000
            // branches below do the same.
            stockquote = new YRQHRealTimeData(pbBody, offset);
        } else if (codeinfo.getMarket() == 0x2000) {
            stockquote = isExt ? new HKStockRealTimeExt(pbBody, offset) : new YRHKStockRealTimeData(pbBody, offset);

        } else if (codeinfo.getMarket() == 0x5000) {
            // Masking keeps only the high byte of the code type; e.g. 0x5312 & 0xFF00 = 0x5300
            // selects YRQHRealTimeData.
            switch (codeinfo.getCodeType() & 0xFF00) {
            case 0x5100:
            	stockquote = new YRIndexRealTimeData(pbBody, offset);
                break;
            case 0x5300:
            case 0x5400:
                stockquote = new YRQHRealTimeData(pbBody, offset);
                break;
            default:
                // 其他类型不支持，返回null
                break;
            }

        } else if (codeinfo.getMarket() == 0x6000) {
            // Any code type whose high byte is not 0x61 gets SpotRealTime, so this market never
            // yields null.
            switch (codeinfo.getCodeType() & 0xFF00) {
            case 0x6100:
                stockquote = new YRSpotRealTime(pbBody, offset);
                break;
            default:
                stockquote = new SpotRealTime(pbBody, offset);
                break;
            }
        } else if (codeinfo.getMarket() == 0x8000) {
            stockquote = new YRForexRealTimeData(pbBody, offset);

        } else if (codeinfo.getMarket() == -24576) {
        	stockquote = isExt ? new BlockIndexRealTimeExt(pbBody, offset) : new YRIndexRealTimeData(pbBody, offset);
        } else if (codeinfo.getMarket() == 0x7000) {
            stockquote = new YROPTRealTimeData(pbBody, offset);
                                    
        } else {
            stockquote = new YRStockRealTimeData(pbBody, offset);
        }

        // Null is possible only through the default case of the 0x5000 branch; every other path
        // assigns a record.
        return stockquote;
    }
}
