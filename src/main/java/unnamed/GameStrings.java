/*
 * Fills the text fields of BaseStrings with Chinese wording for menus, dialogues, status screens,
 * the captain's log and the retirement summary. No field is declared here, so each plain
 * assignment sets a field inherited from BaseStrings, and building an instance is what supplies
 * the text. Scalar fields hold whole labels or messages, and many contain %s slots filled left to
 * right by whatever formats them. The arrays are positional lists where an entry's index carries
 * meaning, so inserting, removing or reordering an entry shifts every later index.
 */
package unnamed;

/**
 * Declared final, so this set of wording cannot be subclassed; all of its text is fixed by the
 * constructor below.
 */
public final class GameStrings extends BaseStrings{

	/**
	 * Takes no arguments and only assigns literals and new arrays. The text exists only on an
	 * instance built here; a plain BaseStrings keeps whatever values BaseStrings itself gives
	 * these fields.
	 */
	public GameStrings(){
		textOk="确定";
		textReconsider="我再考虑一下";
		textCancel="取消";
		textBack="返回";
		textYes="行";
		textQuitGame="退出航海世界";
		textPause="暂停";
		textMenu="菜单";
		textContinue="继续";
		textDetails="细节";
				
		textPressOk="按确定键";
		textSoundOff="声音关闭";
		
		titleWelcome="欢迎你,未来的船长";
		titleSlogan="在西班牙海域上称雄!";
		titleYouWant="你想...";
		menuNewGame="开始新航程";
		menuContinueGame="继续游戏";
		menuOptions="选项";
		menuGuide="航海指南";
		menuAbout="关于.";
		menuExit="退出";
		
		eraTitle="世界背景";
		eraSilverEmpire="白银帝国";
		eraSmugglersParadise="商人和走私者的天堂";
		eraNewColonists="新殖民时代";
		eraWarForProfit="利益之争";
		eraHeroes="多面英雄";
		eraPiratesSunset="海盗的没落";
		// The years are stored as text rather than numbers, so they print exactly as written. They
		// are listed in the same order as the six era names above.
		eraYear1560="1560";
		eraYear1600="1600";
		eraYear1620="1620";
		eraYear1640="1640";
		eraYear1660="1660";
		eraYear1680="1680";
		// The 1600, 1620 and 1680 descriptions carry identical text as separate literals, so
		// editing one leaves the other two unchanged.
		eraDescription1560="西班牙此时是海上霸主,各国都在受其压制,想尽一切办法等待机会打击它.";
		eraDescription1600="社会混乱,四处都在战斗,在这乱世中开创你自己的霸业.";
		eraDescription1620="社会混乱,四处都在战斗,在这乱世中开创你自己的霸业.";
		eraDescription1640="西班牙几乎和任何国家都处于战争状态,加勒比海不再安全.各种势力都在抢夺地盘.";
		eraDescription1660="西班牙极度削弱,海盗行为达到颠峰,各国都有自己的海盗,想方设法削弱对手.";
		eraDescription1680="社会混乱,四处都在战斗,在这乱世中开创你自己的霸业.";
		chooseNation="选择你的国家.";
		chooseSkill="你有什么与众不同?";
		skillFencing="剑术精湛";
		skillCharm="富有魅力";
		skillNavigation="航海学";
		skillGunnery="弹道学";
		skillMedicine="药物学";
		chooseDifficulty="选择你挑战的难度";
		// Four levels, from 实习生 up to 霸主. The difficulty blocks of characterSummaries below follow
		// this same order.
		difficultyNames=new String[]{"实习生","旅者","冒险家","霸主"};
		topTenTitle="十大海盗排行榜";
		topTenCategories=new String[]{"大体上","富有","海战","肉搏战","最好成绩"};
		createCharacter="创建人物";
		// The 5–14 range here and the 4–10 range in letterCountHint are only wording; nothing in
		// this class enforces either limit.
		nameLengthHint="必须在 5-14 字之间";
		nameLengthError="必须在 5-14 个之间!";
		nameInputNote="";
		enterName="输入你的名字";
		letterCountHint="在 4-10 个字母之间";
		letterCountErrorStart="必须在";
		letterCountErrorEnd="4-10 字母!";
		// Sixteen entries in difficulty-major order, so entry 4*d+n pairs difficultyNames[d] with
		// nations[n] for the first four nations. For example, d=2 and n=1 give 4*2+1 = 9, the
		// 冒险家/英国 line. Each entry ends with a space so that text appended straight after it stays
		// separated.
		characterSummaries=new String[]{"你选择的难度是实习生,来自西班牙,你叫做 ","你选择的难度是实习生,来自英国,你叫做 ","你选择的难度是实习生,来自法国,你叫做 ","你选择的难度是实习生,来自荷兰,你叫做 ","你选择的难度是旅者,来自西班牙,你叫做 ","你选择的难度是旅者,来自英国,你叫做 ","你选择的难度是旅者,来自法国,你叫做 ","你选择的难度是旅者,来自荷兰,你叫做 ","你选择的难度是冒险家,来自西班牙,你叫做 ","你选择的难度是冒险家,来自英国,你叫做 ","你选择的难度是冒险家,来自法国,你叫做 ","你选择的难度是冒险家,来自荷兰,你叫做 ","你选择的难度是霸主,来自西班牙,你叫做 ","你选择的难度是霸主,来自英国,你叫做 ","你选择的难度是霸主,来自法国,你叫做 ","你选择的难度是霸主,来自荷兰,你叫做 "};
		// Five entries in the same order as the skill labels above: fencing, charm, navigation,
		// gunnery, medicine.
		skillDescriptions=new String[]{"剑术高超","天生就有魅力","善于航海","熟悉炮术","医术出众"};
		confirmQuestion=",行吗?";
		confirmYes="确定";
		confirmNo="我再考虑一下";
		

		introStory="很久以前你的家族就在新大陆定居了. 然而一个贵族强取豪夺了你家家产. 你四处逃亡并寻找着家人. 生活所逼,你加入了海盗.于是,故事就这样开始了...";
		introFleet="舰队驶进了友港. 他们提供了武器和船只给你. 你募集了一批人追随你, 去西班牙海域寻求更多的财富吧!";
		mateIdleWarning="大副提醒你, '我们在 %s 还有许多事情要做,大伙都要求开船却不是畏首畏尾地躲在这里!'";
		// Four %s slots are filled strictly left to right. The third follows 在 and the fourth
		// follows 要一直, a sentence the head* phrases below are worded to complete. If this is
		// passed to String.format with fewer than four arguments, the call throws.
		nearestCity="最近的 %s 城市是 %s, 在 %s ,要一直 %s. ";
		headNorth="向北方前进";
		headNorthEast="向东北方前进";
		headEast="向东方前进";
		headSouthEast="向东南方前进";
		headSouth="向南方前进";
		headSouthWest="向西南方前进";
		headWest="向西方前进";
		headNorthWest="向西北方前进";
		farAway="遥远的地方";
		fewDays="几天";
		// Indexes 0–3 follow Spain, England, France and the Netherlands in every nation list in
		// this class. Only nations, flags and flagsAlt have a fifth slot, for pirates; in flagsAlt
		// that slot is a single space.
		nations=new String[]{"西班牙","英国","法国","荷兰","海盗"};
		flags=new String[]{"西班牙","英国","法国","荷兰","海盗"};
		flagsAlt=new String[]{"西班牙","英格兰","法国","荷兰"," "};

		// Five slots. The last two are followed by the soldier and resident labels, so the fourth
		// and fifth arguments are read as counts. townInfoShort takes the same five arguments in
		// the same order but puts them on two lines.
		townInfo="%s\n%s\n%s\n%s 士兵\n%s 居民";
		townInfoShort="%s\n%s, %s, %s 士兵, %s 居民";
		townUnknown="%s\n未知";
		townUnknownTitled="%s:\n未知";
		townStatus=new String[]{"战争中","争抢中","没有战事","富有"};
		arrivedAt="你抵达了 %s.  %s 国旗在空中飘荡.";
		nationFlags=new String[]{"西班牙","英国","法国","荷兰旗"};
		// built but never used
		String[] settlements={"海滨小镇","内陆村庄"};
		townActions=new String[]{"驶进港口","进入城镇","攻打城镇","潜入城中","离开城镇"};
		treasureFleetLooted="你打劫了西班牙皇家舰队! 财宝尽收囊中.";
		silverTrainLooted="你抢劫了银色列车, 带走了产自秘鲁银矿的银矿!";
		governorGreeting="你好,";
		governorAllies="我们的盟友是";
		governorAlso="同时";
		governorEnemies="我们的敌人是";
		governorPeriod=".";
		governorOrder="我要你击败他们,占领他们的城镇!";
		// The \" escapes put literal double quotes inside the Java literal, while the single
		// quotes need no escape.
		governorPirateCaught="'总督说道:\"你一定是把那个恶名昭彰的海盗抓来了.\" %s'  '国王陛下听到这则消息一定会十分高兴的.'";
		governorPromotion="总督宣读了国王陛下的旨意. '为了表彰你的勇敢和忠诚,授予你贵族称号: %s!'";
		governorLandGrant=" '总督说:\"为了表彰您的崇高事迹,我应该奖给你 %s 英亩私人领地.' ";
		governorPrisonerRansomed="'总督通知你:\" %s 的家人交了 %s 保释金,他已经被放了.'";
		governorMissionFailed="'总督说:\"我很失望你没完成我托付给你的事\".' ";
		governorMissionDone="'总督说:\"我很高兴你不负所托,完成了我托付给你的事\".'  '你会被人们记住.'";
		governorMissionOffer="'总督说:\"我有一件很重要的事要你去做.\"' 你...";
		missionAccept="同意";
		missionDecline="我再考虑一下";
		youPaid="你支付了 %s   %s 金.";
		agentEnglish="英国买办";
		agentFrench="法国买办";
		agentSpanish="西国买办";
		agentDutch="荷兰国买办";
		amnestyOffer="只要你交出 %s 金,那么你对国王陛下的无礼就可以一笔勾销.";
		missionCatchPirate="' %s 海盗又出现在 %s 海域.  你去抓住他和他的手下.";
		missionDeliverLetter="'你一定要把信送到我在 %s 的侄子的手上.  一定要快.'";
		missionDeliverPapers="'你一定要把这些秘密文件送到我同父异母的兄弟的手上, 他被国王陛下秘密派遣到 %s . 他的命全指望你了.'";
		missionRescueSon="'我的儿子被's 海盗关押在 %s.  我要击败他,救出我的儿子!'";
		governorFamilyNews="'总督说:\"我最近听到了一些关于 %s 的消息.\"'  '那个恶名昭彰的 %s 知道了你 %s 的行踪! 他最后一次出现在 %s.'";
		romanceInterest="总督年轻的 %s 对你抱有好感!";
		romanceDate="约会";
		romancePropose="求婚";
		romanceInformant="总督的 %s 被你迷住了.她愿意在总督府里为你收集消息.";
		romanceEvening="你和总督的 %s 度过了一个难忘的夜晚.";
		romanceRejected=" '她回答道:\"哦!你很好, '但我的丈夫一定要是人中之龙。也许当你成为我心目的白马王子时，我们再谈吧。";
		romanceAccepted="'你偷走了我的心! 我愿成为你的新娘, 但追求我的家伙可能会和你决斗!";
		romanceDuel="决斗";
		romanceWithdraw="撤回提议";
		romanceWedding="大家衷心祝福你新婚快乐";
		questFrom="你被 %s 总督指控 ";
		questCatchPirate="去抓捕 %s ,那个在 %s 海域作恶多端的人.";
		questDeliverLetter="把信送给他在 %s 堂兄弟.";
		questDeliverPapers="把机密文件送给他在 %s 的同父异母的兄弟.";
		questRescueSon="从 %s 手上救出他那已沦为俘虏的儿子.";
		questReturnTo="你必须去见 %s 的总督大人 ";
		questHandOverPirate="交还你的俘虏, 海盗 %s.";
		questSonReward="因为救出了他的儿子获得了赏金";
		starvingDesertShip="大伙们在挨饿！一部分人背叛了你并偷走了一艘小船,还带走了一部分财宝.";
		starvingDesert="大伙们在挨饿！一部分人背叛了你,带走了一部分财宝.";
		foodLow="老大, 我们只剩下 %s 天的食物了!";
		shipHitReef="我们的 %s 撞到了浅礁,船漏水了!";
		abandonShipCrew="我们没有足够的人手. 我们要放弃哪一艘船?";
		abandonShipFleet="我们无法掌舵更多的船只了. 我们要放弃哪一艘船?";
		duelBoarding="敌人冲了上来, 他们的首领趁机偷袭你. 拿起你的武器,击败对手!";
		duelWalls="爬上城墙时,守卫队长偷袭你. 拿起你的武器,击败敌人!";
		duelMilitia="你正在面对民间武装组织的头目. 拿起你的武器,击败敌人!";
		duelSneak="当你潜入城里时, 你被守卫发现了. 拿起你的武器,击败敌人!";
		duelVillain="你发现了恶名昭彰 %s 偷偷从后门进来了.当你冲向他时,他拔出了他的剑!";
		villainConfession="'好吧,我告诉你. 你的 %s 被囚禁在遥远的某地. 这张图会帮助你找到他.'";
		crewMutinyCoward="认定了你是一个懦夫,你的手下背叛了你,偷走了船并带走大量的财宝.";
		mateMoraleWarning="大副提醒你, '大伙都' 无精打采 '.如果你不赶快'带大家发财, 船员们可能会'离开!'";
		mateDivideWarning="大副提醒你, 我们'已经航行了' 好几个月. 船员们要求' 分赃,以防你带钱逃跑.";
		fortFires="当你们准备进入港口时, 炮台开火了!";
		shipSunk="你的一艘船沉了!";
		enemySurrenders="当你们靠近敌舰时,桅杆顶部悬挂起了白旗. 在你的手下的欢呼声中,他们投降了！";
		// Three slots: cannon count, tonnage, then a word placed before 弹药.
		capturedCannons="我们缴获了 %s 大炮和 %s 吨 %s 弹药. 要把他们搬到我们船上吗?";
		pirateLabel="海盗";
		bountyHunterLabel="赏金猎人";
		digNothing="挖了几个小时,你什么也没找到";
		familyReunion="你和你的 %s 团聚了! '我有好消息要告诉你,' 你的 %s 说道. '许多年前, 西班牙人占领了古 %s 的首都. 当把财宝运回国内时, 一艘船离奇的沉了. 而我却得到了有关这艘船的位置的藏宝图.'";
		digChest="你挖到了一个橡木盒子!打开盒子, 发现有 %s 金和银币.";
		// The 100,000 gold figure is literal text, not a placeholder, so no argument changes the
		// amount shown.
		digLostTreasure="你发现了遗失的宝藏 %s ! 你梦寐以求的财富就在你的面前! 获得了100,000金 .";
		leaveLabel="离开";
		confirmDivide="确定要分赃";
		confirmQuit="确定离开游戏";
		confirmDivideDetail="";
		confirmQuitDetail="";
		townLeave="离开城镇";
		townGovernor="总督府";
		townTavern="酒馆";
		townTrade="交易";
		townBank="银行";
		townShipyard="船坞";
		tavernNews="酒馆消息";
		tavernKeeperListens="酒吧老板饶有兴趣地听你述说着";
		tavernAmbitions="你的远大志向";
		tavernRecentVisit="你最近去过 %s.";
		tavernRecentTitle="在被封爵后你的名气.";
		tavernRecentCapture="攻占 %s 让你的手下热血沸腾,跃跃欲试.";
		tavernRecentIntercept="你大胆地拦截了 %s.";
		tavernRecentSink="你击沉了 %s .";
		tavernRecentDuel="你无惧地和 %s 决斗.";
		tavernRecentLostTreasure="你发现了遗失的宝藏.";
		tavernRecentBuriedTreasure="你发现了毁坏的宝藏.";
		tavernRecentCrowns="你截得给 %s  %s 皇冠.";
		tavernRecentAttackFailed="你进攻 %s 失败.";
		tavernRecentTreasureFleet="你大胆地拦截了宝物舰队.";
		tavernRecentSilverTrain="你大胆地拦截了银色列车.";
		tavernRecentRescue="你 %s 惊心动魄的援救行动.";
		tavernKeeperSilent="他只是微微一笑,一言不发";
		tavernKeeperHeard="我听过你的名号.";
		// One %s in each entry, in nation order. The French entry is worded differently but has
		// the same slot count, so a single argument fits any index.
		bountyOffers=new String[]{"西班牙人愿意支付 %s 赏金.","英国人愿意支付 %s 赏金.","从法国人口中, 你知道价格是 %s 金.","荷兰人愿意支付 %s 赏金."};
		reputationLevels=new String[]{"默默无闻","前途无限","声名远扬","有名","臭名昭彰","声名狼藉"};
		// Ten rank titles; entry 0 is kept as the Latin-script "Mr.".
		rankTitles=new String[]{"Mr.","少尉","船长","主要的","上校","海军上将","男爵","总计","侯爵","公爵"};
		healthLevels=new String[]{"身体良好","身体健康","身体不错","身体不好"};
		agentLabel="买办";
		noTitle="没有头衔";
		relationWary="谨慎";
		relationHostile="敌对";
		// Four slots per message, filled in order.
		tavernRecruits="一个人叫道:'看, 是 %s 的船长, %s %s!' 他们 %s 个兄弟想追随你. 你...";
		recruitAccept="同意了";
		recruitRefuse="拒绝了";
		barmaidAsks="酒吧女郎问道, '需要点什么' , 帅哥?'";
		barmaidDecline="什么也不要,谢谢";
		barmaidDrink="那就要杯酒";
		barmaidEvening="在酒吧女郎的陪伴下,你度过了一个美妙的夜晚.";
		barmaidInformant="你'偷走了酒吧女'的心! 她愿意为你收集更多消息.";
		barmaidNoNews="酒吧女郎告诉你她没有新的消息.";
		barmaidNews="酒吧女郎见到你很开心. 和你畅饮几杯后, 她告诉你她's 知道了一些有关 %s 的消息.";
		// Ten entries, the last of which names a port rather than a ship type.
		shipTypes=new String[]{"中型艇","单桅帆船","三桅帆船","荷兰商船","商人","护卫舰 ","大型战斗帆船","大型帆船","大型快速帆船","港口"};
		relatives=new String[]{"姐姐","爸爸","侄女","叔叔"};
		ancientCivilizations=new String[]{"印加","阿兹台克","奥尔麦克","玛雅"};
		mapTo="去 %s 的地图";
		mapNear="靠近 %s";
		buriedTreasure="埋藏于地底的宝藏";
		// The same four civilizations appear in the same order as ancientCivilizations, so one
		// index selects matching entries in both.
		lostTreasures=new String[]{"印加宝藏","阿兹台克宝藏","奥尔麦克宝藏","玛雅宝藏"};
		// Twenty entries laid out as a grid: labels sit at 0–3, 6, 10, 14 and 18, and single-space
		// entries hold the empty cells. The last entry, 19, is the same format text as cargoSpace.
		tradeMenu=new String[]{"你","交易","价格","金"," "," ","食物"," "," "," ","货物"," "," "," ","糖"," "," "," ","继续","船剩余载重: %s 吨"};
		plunderedGold="%s 金被掠夺!";
		// Eighteen entries: action labels sit at 1–3, then goods and continue labels at 4, 7, 10,
		// 13 and 16, spaced three apart, with single spaces holding the gaps.
		plunderMenu=new String[]{" ","全部拿走","留着","离开","食物"," "," ","货物"," "," ","糖"," "," ","大炮"," "," ","继续"," "};
		cargoSpace="船剩余载重: %s 吨";
		sailorsJoin="船长, %s 水手想追随你.";
		sailorsTake="把它们拿走";
		sailorsLeave="远离他们";
		sailorsMissing="集合后,你发现 %s 名水手不见踪影了.";
		hostageEscaped="人质, %s, 跳船逃跑了!";
		letterDelivered="你把信送到总督在 %s 的侄子的手上. '他笑着对你说:等你回去后,总督大人一定会奖励你的.'";
		papersDelivered="你把秘密文件送到总督在 %s 的同父异母的兄弟的手上. '他悄悄告诉你:国王陛下对你的表现会十满意的.'";
		pirateDelivered=" %s 总督对你抓到恶名昭彰的海盗 %s 和他的同伙感到十分满意.";
		sonRescued="你把 %s 总督的儿子从暗无天日的监牢中救了出来. '他哭泣道:我的父亲一定会为你的义举而奖励你的.' ";
		captiveDefiant="%s 告诉你,他的家人会救他出去的,你不用太得意.";
		captiveTalks="为了自己的小命, 他告诉你一些秘密.";
		treasureFleetAt="宝藏舰队现在正处在 %s. ";
		treasureFleetHome="宝藏舰队回到西班牙了. ";
		silverTrainPeru="银色列车再次出现在秘鲁. ";
		silverTrainAt="银色列车目前位于 %s. ";
		informantOffer="一个刚从 %s 的人要你付给他 %s 金,他就告诉你那里的情况. 你愿意吗?";
		mapSellerOffer="一个穷困潦倒的海盗要你给他 %s 金,他就给你祖传的藏宝图. 你愿意吗?";
		crewMoods=new String[]{"冲动","消沉","高兴","开心"};
		daughterLabel="女儿";
		nieceLabel="侄女";
		wifeLabel="妻子";
		informantLabel="告密者";
		informantChat="晚饭后, 你间了 %s. 在总督府里你和她谈了好久. ";
		divideShares="在期盼中,掠夺的财富被重新统计并划分.每个人 's都从中分到了 %s 金。大多数水手对于分到的东西还是感到 %s .";
		// Three slots: the captain's label, the share count, then the total gold.
		divideCaptainShare="作为老大 (%s)  , 你也拿到了 %s 一份, 总计 %s 金.";
		divideParty="和大伙们喝的酩酊大醉后,你们扬长而去!";
		divideNewCrew="你的老部下大多都背叛了你, 无奈之下你只能重新募集了一批新的手下.";
		continuePiracy="继续海盗生活";
		considerRetiring="考虑摆脱当海盗的日子";
		challengeDifficulty="挑战 %s 的难度";
		forcedRetirement="老伙计们一个个弃你而去.岁月旧伤让你备受煎熬. 也是找一个年轻活力的小子做接班人了. 该过过安定的日子了.";
		shipyardGreeting="需要我为你做些什么";
		shipyardLeave="离开";
		shipyardRepair="修理船只";
		shipyardSellShip="出售船只";
		shipyardSellCannons="出售大炮";
		shipyardNoRepair="船不用修.";
		shipyardRepairWhich="你想修哪艘船? 你还有 %s 金.";
		shipyardRepairCost="(%s 金 )";
		shipyardSellWhich="你想卖哪艘船'?";
		shipyardLastShip="你仅剩下一艘船了!";
		shipyardSellPrice="( %s 金 )";
		shipyardNothingToSell="没东西可卖.";
		// The price of 50 gold per cannon is fixed wording here, not a placeholder.
		shipyardCannonsHowMany="你想出售多少大炮'  ? 每一门我出50金买下了.";
		// built but never used
		String[] portMenu={"你","市政中心","价格","金"," "," ","大炮"," "," "," ","继续","船剩余载重: %s 吨"};
		// Twelve months with index 0 as January, so a zero-based month number indexes it directly.
		monthNames=new String[]{"一月","二月","三月","四月","五月","六月","七月","八月","九月","十月","十一月","十二月"};
		mapResume="继续航程";
		mapSoundOn="声音开启";
		mapSoundOff="声音关闭";
		mapCaribbean="加勒比海 海图";
		mapLog="航海日志";
		mapChart="航海图";
		mapSave="记录航程";
		mapMainMenu="主菜单";
		logQuests="任务一览";
		logTitle="航海日志";
		logFleetInfo="舰队情况'";
		logPartyStatus="队伍状态";
		logPersonal="个人情况";
		logFleetStatus="舰队状况";
		logHostages="人质";
		logClose="关闭航海日志";
		mapOptions="航图选项";
		// Eight slots, one per line after each \n, with arguments in the order the labels appear.
		partyStatusFormat="船长:  %s\n人员:  %s 人\n大炮:  %s\n金:  %s 金\n食物:  %s 天\n状态 %s\n货物:  %s 吨\n糖:  %s 吨";
		// Ten slots. The nation lines run England, France, Netherlands, Spain, which differs from
		// the nations array where Spain comes first, so arguments must follow this string's order
		// and not the array's.
		personalStatusFormat="婚姻情况:  %s\n英国: %s\n法国: %s\n荷兰: %s\n西班牙: %s\n年龄:  %s\n健康: %s\n财产: %s 金\n领地:  %s 英亩\n名气:  %s";
		statusMarried="已婚";
		statusSingle="单独";
		pirateSuffix=" (海盗)";
		// Four name pools of sixteen entries each, one per nation, in the same order as
		// countryNames.
		spanishNames=new String[]{"Montalban","Delgado","Vasquez","矿产分布图","de Silva","Almagro","Delado","Orgonez","de Loyola","de Nieva","Alvarado","Sanchez","de Toledo","Valdez","Mendoza","Enriquez"};
		englishNames=new String[]{"守卫","Moodyford","Holcroft","撒切尔","Culliford","Roberts","Alexander","Gilford","Rackham","Howards","统计","Glatsby","Clinton","Wilsons","O^Gilby","Thornbill"};
		frenchNames=new String[]{"Raynale","de Coligny","le Crozat","Galoise","Carriere","多管火炮 ","le Grand","Olonais","Fenelon","du Tertre","de Ville","Roberval","Desmaret","de Lavale","du Clarion","la Salle"};
		dutchNames=new String[]{"vaan Ryhn","Ruyters","Tromper","de Vranck","de Graff","Brugmans","van Hudde","Haakles","der Wee","van Neck","de Ginzu","de Vries","Huyghen","de Witt","Bruegel","van Rapp"};
		shipDamageLevels=new String[]{"增加船帆伤害 ","桅杆损坏","船漏水了","船正在下沉"};
		// Thirty-seven templates whose slot counts differ by index: entry 0 takes three, entry 7
		// none and entry 16 two. The arguments must match the entry chosen. Entry 27 is a single
		// space.
		logEntries=new String[]{"%s %s:  %s","拜访 %s.","授予 %s  %s 爵位.","抢劫了 %s.","击败了 %s %s.","击沉 %s %s.","已经和 %s %s 订婚.","发现大量遗失的宝藏!","发现埋葬地底的宝藏!","%s 在 %s. 知道 %s.","%s 赦免海盗的罪行!","印第安人攻击了 %s."," %s 发现新的金矿.","疾病在 %s 蔓延."," %s 换了一位新的总督.","海盗打劫了 %s.","%s 和 %s 交战.","%s 和 %s 和解.","%s 和 %s 联盟.","%s 占领了 %s.","宝藏舰队在 %s.","银色列车在 %s.","占领了 %s 献给 %s.","攻击 %s 失败.","被俘的宝藏舰队！","被俘的银色列车！","救出我的 %s."," ","收下给 %s 的信.","收下给 %s 的文件.","海盗 %s 离开了 %s.","接下了援救 %s 的任务.","把信交给 %s.","把文件交给 %s.","俘虏了海盗 %s.","释放了 %s 的犯人.","总督大人因为你的失手很生气"};
		sailLookout="'瞭望哨喊道:\"看见船了!\"'";
		sailApproach="接近他们?";
		sailContinue="继续航行";
		sailLooksLike="看起来像是 %s.";
		sailAvoid="避开他们";
		sailFlag=" %s 国旗在空中迎风飘荡.";
		sailChased=" %s 正在追着我们!";
		sailCatchingUp="它'快赶上我们了, 船长!";
		sailAttack="攻击";
		battleReady="%s 名水手和 %s 门大炮准备就绪. 选择战舰.";
		battleNightfall="夜幕降临,敌人看不到了,战斗结束.";
		battleEnemyEscaped="另一艘船消失在海平线上, 战斗进入尾声.";
		battlePlayerEscaped="你的船逃出了敌人的视野中, 战斗结束.";
		battleEnemyExploded="敌船失火了,点燃了导线,船爆炸了.";
		battlePlayerSunk="你的船不断漏水, 慢慢沉入水中.";
		battleCaptured="水手们看打不过就四处逃窜. 只剩下你顽强地独自战斗着,丝毫不顾身上的累累伤痕. 最终你被监禁在 %s.";
		battleMarooned="昏迷中,你被冲到了一个无名岛上.当地的印第安人一直照顾你到你健康为止.";
		// Opens with a newline and a blank line before its four slots.
		duelStatusFormat="\n%s\n\n人数: %s\n%s\n%s";
		duelMoraleLevels=new String[]{"惊慌","动摇","冲动","坚定","强悍","冷静"};
		swordNames=new String[]{"轻剑","长剑","弯刀"};
		duelSuitor="追求者";
		duelCaptain="船长";
		duelGuard="守卫";
		duelOver="战斗结束了";
		duelWon="你战胜了";
		duelLost="你战败了";
		recordTitle="航海记录";
		recordSubtitle="";
		recordPressOk="按确定键";
		escapeYoung="花了几个月时间你找到了方法脱离困境.幸运的是,你还年轻,还能奋斗.";
		escapeWasted="你已经浪费了几个月时间了.如今有许多事等你要做,而且没有时间可以浪费了.";
		escapeTooOld="岁月疾病让你再也经不起这样的折腾.是时候找一个地方安定下来了。";
		escapeOneMoreVoyage="年龄和过去战斗中的伤口在不停消耗你的体力.但也许你可以在完成一次航程...";
		// The first slot is a month count and the second names the ship the captain takes back;
		// rescuedFromPrison below uses the same two slots.
		rescuedFromIsland=" %s 月后, 一艘小船来到岛上补给.你看到了你以前的手下! 他们愿意让继续做 %s 的船长.";
		rescuedFromPrison=" %s 月后, 你的手下拿了一个他们才抓到的贵族交换你. 他们愿意让你继续做 %s 的船长.";
		retireThoughts="想到离开, 回首过去,你当了一辈子的海盗,如今,该过过小日子了. ";
		retireSummary="你的海盗生活结束了, 你在脑海中回想着一切. ";
		retireNoTitle="你没有获得爵位";
		retireTitle="你获得了爵位,是";
		retireAlso="同时";
		// The eight standing* phrases below are worded to fill this single slot.
		retireStanding=",这个群雄四起的世界里你是一个 %s .";
		// Not a message: a newline followed by three spaces, usable as an indent between summary
		// lines.
		retireIndent="\n   ";
		standingCommon="平凡的人";
		standingObscure="鲜为人知的人";
		standingOrdinary="普通的人";
		standingTrusted="值得信任的人";
		standingRespected="十分受人尊重的人";
		standingAdmired="受人敬佩的人";
		standingImportant="很重要的人";
		standingVeryImportant="极其重要的人";
		// Three slots; the seven wealth* phrases below are worded to complete the last one.
		retireWealth="你有 %s 金 %s ,全是你一生航海所得, 让你 %s";
		retireLand="还有 %s 英亩土地";
		wealthPenniless="身无分文的穷光蛋";
		wealthPoor="很穷的人";
		wealthModest="家境一般的人";
		wealthComfortable="有些富有的人";
		wealthWellOff="相当富有的人";
		wealthRich="很富有的人";
		wealthVeryRich="极其富有的人";
		// The seven captain* phrases below fill this slot, and the mood* phrases fill retireMood.
		retireReputation="你的航海故事让人们这样评价你: %s.";
		captainTimid="谨慎胆小的船长";
		captainCautious="寡言谨慎的船长";
		captainCapable="才干过人的船长";
		captainBold="胆大心细的船长";
		captainDaring="胆壮气粗的船长";
		captainFearless="英勇无畏的船长";
		captainValiant="骁勇善战的船长";
		retireAge="在 %s 岁时,你决定不当海盗,去过安定的日子.";
		retireFamilyRescued="你安全地救出了你的 %s .";
		retireInjuries="你受了 %s 伤.";
		retireUnmarried="不会有女人和你结婚的.";
		retireMarriedDaughter="你的新娘是总督大人的千金.";
		retireMarriedNiece="你的新娘是总督大人的侄女.";
		retireMood="在你航海的日子中, 你变得 %s.";
		moodGrieving="悲痛";
		moodLonely="孤寂";
		moodPleasant="怡人";
		moodContent="满意";
		moodJoyful="欢乐";
		moodWitty="风趣";
		// Two slots; the second is completed by one of the life* phrases below.
		retireLastDays="最后的日子里你在 %s 度过,过着 %s 的日子.";
		lifeChancellor="议政'大臣";
		lifeGovernorHouse="总督府";
		lifeActingGovernor="代理总督";
		lifeGrandAdmiral="五星上将";
		lifeBanker="富有的银行家";
		lifeColonyOwner="殖民地持有者";
		lifeMerchant="富有的商人";
		lifeAdmiral="海军上将";
		lifePlanter="糖种植主";
		lifeGuildMaster="商会会长";
		lifeCouncilMember="议会成员";
		lifeColonel="上校";
		lifeShopkeeper="店主";
		lifeMajor="主要的";
		lifeInnkeeper="酒馆老板";
		lifeCaptain="船长";
		lifeSergeant="中士";
		lifeBartender="酒保";
		lifeSailor="船员";
		lifeFarmer="农场主";
		lifeRogue="流氓";
		lifeScoundrel="流氓";
		lifeBeggar="乞丐";
		lifePauper="乞丐";
		// Each lifeAlt* field holds the same text as the life* field with the same suffix. They
		// are separate literals, so both sets must be edited to keep them alike.
		lifeAltChancellor="议政'大臣";
		lifeAltGovernorHouse="总督府";
		lifeAltActingGovernor="代理总督";
		lifeAltGrandAdmiral="五星上将";
		lifeAltBanker="富有的银行家";
		lifeAltColonyOwner="殖民地持有者";
		lifeAltMerchant="富有的商人";
		lifeAltAdmiral="海军上将";
		lifeAltPlanter="糖种植主";
		lifeAltGuildMaster="商会会长";
		lifeAltCouncilMember="议会成员";
		lifeAltColonel="上校";
		lifeAltShopkeeper="店主";
		lifeAltMajor="主要的";
		lifeAltInnkeeper="酒馆老板";
		lifeAltCaptain="船长";
		lifeAltSergeant="中士";
		lifeAltBartender="酒保";
		lifeAltSailor="船员";
		lifeAltFarmer="农场主";
		lifeAltRogue="流氓";
		lifeAltScoundrel="流氓";
		lifeAltBeggar="乞丐";
		lifeAltPauper="乞丐";
		uploadingScore="正在上传您的成就.请耐心等待!";
		retireChoice="对你来说,好日子还有很长. 你想...";
		retireEnjoy="享受安定日子";
		retireReturnToSea="雄心依旧,重返大海";
		thanksForPlaying="感谢你玩席德梅尔海盗!";
		thanksSubtitle="";
		guideIntro="这是航海指南 ";
		warningTitle="警告!";
		warningOverwrite="将覆盖已经保存的记录";
		warningDetail="";
		townCaptured="你占领了这个城镇,当地守军早已逃走.您的手下四处搜刮财物.";
		townGuardWarning="守卫部队警告:不要'靠近,否则将采取行动.";
		townLootSome="他们的部分财产都埋到某个地方了.";
		townLootMany="他们的许多财产都埋到某个地方了.";
		townLootMost="他们的大多数财产都埋到某个地方了.";
		townGiveTo="你赶跑了这里的总督. 你要把城镇献给...?";
		pressOkLand="按确定键登上陆地";
		pressOkSail="按确定键继续航程";
		pressZeroSearch="按0键开始探寻";
		// Each \n starts a new line of the about text.
		aboutText="'席德梅尔海盗!\nv.\n由样例站sailorfan汉化\n样例站portmaker修改\n由 Harbor Games 出品, Inc\nCopyright (c) 2008 by Harbor Games, Inc\n版权已注册\n更多帮助请登录网站\n或电邮到@harborgames.example";
		guideWelcome="欢迎席德梅尔的海盗世界!\n\n";
		guideOtherControls="其他控制:\n";
		guideSoftKeys=" -左软键对应确定键而右软键对应后退键.\n";
		guideNumberKeys=" - 2, 4, 8, 6 对应手机键盘的上,右,下,左.   5 对应确定键.\n\n";
		exitToBrowser="确定退出游戏并浏览互联网.";
		moreGames="访问网站,查看本公司更多作品";
		cargoLost="你失去货物.";
		sellPrompt="出售?";
		nauticalMiles="海里";
		// built but never used
		String[] nationsShort={"西班牙","英国","法国","荷兰"};
		// Four nations without a pirate slot, in the same order as the first four entries of
		// nations.
		countryNames=new String[]{"西班牙","英国","法国","荷兰"};
		// This is the same word used as the count label inside duelStatusFormat.
		crewCountLabel="人数";
	}
}
